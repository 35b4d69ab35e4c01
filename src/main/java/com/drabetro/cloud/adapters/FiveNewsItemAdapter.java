/*
 * Builds rows for the header/footer list widget, one per NewItem, showing title, publish time and
 * thumbnail. The library base class calls createHolder to make a NewsHolder and bindItem to fill
 * it. Each NewsHolder looks its views up by id on every bind rather than keeping them in fields.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

/** News rows (title, time, picture) of a TRS channel list. */
public class FiveNewsItemAdapter extends RecyclerViewHeaderFooterAdapter<NewItem> {

    public FiveNewsItemAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so it takes the parent's
        // layout params and the list attaches it itself.
        return new NewsHolder(LayoutInflater.from(mContext).inflate(R.layout.five_news_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ((NewsHolder) holder).bindItem(mList.get(position));
    }

    /**
     * A non-static inner class, so binding can reach the adapter's mContext for Glide.
     */
    class NewsHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder<NewItem> {
        NewsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(NewItem item) {
            ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(item.getPublished());
            // Glide shows default_live_icon while the thumb loads and again when the load fails.
            Glide.with(mContext).load(item.getThumb()).placeholder(R.drawable.default_live_icon)
                    .error(R.drawable.default_live_icon).into((ImageView) itemView.findViewById(R.id.iv_img));
        }
    }
}
