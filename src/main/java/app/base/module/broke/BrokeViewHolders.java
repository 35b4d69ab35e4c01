/*
 * Builds the rows of the report lists: createHolder inflates the shared news-item layout and wraps
 * it in a BrokeViewHolder. The holder looks up its title and footer views once, in its
 * constructor, and fills them for each item through bind.
 */
package app.base.module.broke;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeItemBottomView;
import com.wondertek.cj_yun.R;

/**
 * The row holders of the report lists: the title over a BrokeItemBottomView footer.
 */
public class BrokeViewHolders {

    /** isPolitics: the politics row, whose footer is a PoliticsItemBottomView (the only row there is). */
    public static RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType, boolean isPolitics) {
        // Inflated against the parent so it gets that parent's layout params, but not attached;
        // the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.politics_view_news_item, parent, false);
        return new BrokeViewHolder(view);
    }

    public static class BrokeViewHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder<BrokeItem> {

        private final TextView titleView;
        private final BrokeItemBottomView bottomView;

        public BrokeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.broke_item_title);
            bottomView = itemView.findViewById(R.id.broke_item_bottom);
        }

        /**
         * The footer gets the item together with the list's settings; the title comes from the
         * item alone.
         */
        public void bind(BrokeItem item, NewsBrokeSettingItem settings) {
            titleView.setText(item.getTitle());
            bottomView.bind(item, settings);
        }
    }
}
