/*
 * Reuses CardSlideNewsViewAdapter's binding with its own row layout, which adds a location view
 * that reports taps with the row position. onBindViewHolder runs the parent's binding first and
 * then attaches the location click handler. The cast there holds because onCreateViewHolder always
 * returns PoliticianViewHolder.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wondertek.cj_yun.R;

public class PoliticianCardSlideNewsViewAdapter extends CardSlideNewsViewAdapter {

    /**
     * Read when the location view is tapped, so it can be set at any time; a null value makes taps
     * do nothing.
     */
    protected OnPoliticianItemClickListener itemClickListener;

    public PoliticianCardSlideNewsViewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {
        // The parent's binding runs first, so this class only adds the location handler on top.
        super.onBindViewHolder(holder, position);
        PoliticianViewHolder viewHolder = (PoliticianViewHolder) holder;
        // A new listener is set on every bind and captures the position from that bind.
        viewHolder.locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.politician_slide_view_item, parent, false);
        // holderClickListener is the parent's field, set through setHolderClickListener below, and
        // is passed into each new holder.
        return new PoliticianViewHolder(view, holderClickListener);
    }

    @Override
    public void setHolderClickListener(BaseItemClickListener holderClickListener) {
        this.holderClickListener = holderClickListener;
    }

    public void setItemClickListener(OnPoliticianItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnPoliticianItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Adds the politician_location view to the parent's holder; the parent's constructor looks up
     * the remaining views.
     */
    public static class PoliticianViewHolder extends SimpleViewHolder {
        public LinearLayout locationView;

        public PoliticianViewHolder(View view, BaseItemClickListener clickListener) {
            super(view, clickListener);
            locationView = view.findViewById(R.id.politician_location);
        }
    }

}
