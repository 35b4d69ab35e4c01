/*
 * Base for RecyclerView adapters that hold a Context and a list of T. Subclasses create and bind
 * the rows, while the row count and list replacement live here.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list adapter over mList; its rows report taps to a BaseItemClickListener. */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewViewHolder> {
    protected Context mContext;
    protected List<T> mList;

    public interface BaseItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter shows nothing before setData is called.
        return mList == null ? 0 : mList.size();
    }

    /** Replaces the list. */
    public void setData(Context context, List<T> list) {
        mContext = context;
        mList = list;
        // The caller's list object is kept, and every row is redrawn.
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }
}
