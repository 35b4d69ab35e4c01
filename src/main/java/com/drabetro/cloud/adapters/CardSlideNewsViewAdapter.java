/*
 * Shows NewItem cards with a picture and title. Each row is a SimpleViewHolder, and its
 * BaseRecyclerViewViewHolder base installs the tap handler. onCreateViewHolder passes the listener
 * held at that moment into each new holder. A listener set later therefore reaches only rows
 * created afterwards, and a null listener leaves those rows without a click handler.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.wondertek.cj_yun.R;

/** News cards side by side (a card slide): picture and title; a tap on a card goes to the holder listener. */
public class CardSlideNewsViewAdapter extends BaseRecyclerViewAdapter<NewItem> {

    protected BaseItemClickListener holderClickListener;

    public CardSlideNewsViewAdapter(Context context) {
        // Only the context is set here. mList stays null until setData, so the card count is 0
        // until then.
        mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_slide_news_view_item, parent, false);
        return new SimpleViewHolder(view, holderClickListener);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds SimpleViewHolder rows.
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        NewItem item = mList.get(position);
        viewHolder.titleView.setText(item.getTitle());
        ImageLoadUtils.loadImage(mContext, item.getThumb(), viewHolder.imageView, ImageOptionsUtils.getDefaultID(1));
    }

    public void setHolderClickListener(BaseItemClickListener holderClickListener) {
        this.holderClickListener = holderClickListener;
    }

    public static class SimpleViewHolder extends BaseRecyclerViewViewHolder {
        public ImageView imageView;
        public TextView titleView;

        /**
         * The base constructor wires the tap to the listener before the two views are looked up by
         * id.
         */
        public SimpleViewHolder(View itemView, BaseRecyclerViewAdapter.BaseItemClickListener listener) {
            super(itemView, listener);
            imageView = itemView.findViewById(R.id.card_slide_image);
            titleView = itemView.findViewById(R.id.card_slide_title);
        }
    }
}
