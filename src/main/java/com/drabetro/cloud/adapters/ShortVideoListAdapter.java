/*
 * Builds grid cells for the header/footer list widget using the library's generic
 * RecyclerViewHolder, so no holder subclass exists. bindItem looks the title and cover views up by
 * id on every bind and loads the cover with Glide.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

/**
 * The short-video grid cells: cover and title.
 */
public class ShortVideoListAdapter extends RecyclerViewHeaderFooterAdapter<NewItem> {
    public ShortVideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // A bare generic holder is enough because all view lookups happen in bindItem.
        return new RecyclerViewWithHeaderFooter.RecyclerViewHolder<NewItem>(
                LayoutInflater.from(mContext).inflate(R.layout.item_short_video_list, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        NewItem item = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.short_video_title)).setText(item.getTitle());
        // The platform darker_gray colour fills the cover until the image arrives. No error image
        // is set.
        Glide.with(mContext).load(item.getThumb()).placeholder(android.R.color.darker_gray)
                .into((ImageView) holder.itemView.findViewById(R.id.short_video_thumb));
    }
}
