/*
 * Recycler adapter that shows one category name per row for a list of BrokeMenuItem entries. Each
 * row inflates politics_category_item, and its holder reads the name from the adapter's mList at
 * bind time.
 */
package com.drabetro.cloud.politics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class PoliticsCategoryAdapter extends RecyclerViewHeaderFooterAdapter<BrokeMenuEntity.BrokeMenuItem> {

    public PoliticsCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        // Binding is delegated so that the holder, not the adapter, reads the item.
        holder.bindItem(position);
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing false lets the row take the parent's layout params without being attached;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.politics_category_item, parent, false);
        return new PoliticsCategoryViewHolder(view);
    }

    /**
     * An inner, non-static class, so it can read the enclosing adapter's mList.
     */
    class PoliticsCategoryViewHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder {

        private TextView nameView;

        public PoliticsCategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.politics_category_name_view);
        }

        @Override
        public void bindItem(final int position) {
            // The position indexes mList directly, with no header offset.
            nameView.setText(mList.get(position).getName());
        }
    }
}
