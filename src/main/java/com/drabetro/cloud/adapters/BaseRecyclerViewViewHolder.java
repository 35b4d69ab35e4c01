package com.drabetro.cloud.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row that reports a tap on it to the listener with its adapter position. */
public class BaseRecyclerViewViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewViewHolder(View itemView, BaseRecyclerViewAdapter.BaseItemClickListener listener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(v -> listener.onItemClick(itemView, getAdapterPosition()));
        }
    }
}
