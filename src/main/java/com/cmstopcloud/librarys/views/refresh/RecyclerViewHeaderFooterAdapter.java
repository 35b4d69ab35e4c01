package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter of data rows under the header views of its RecyclerViewWithHeaderFooter. Every position it
 * takes or hands out is a data index (headers excluded), except removeItem's adapter position.
 */
public abstract class RecyclerViewHeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View types of the header rows: HEADER_TYPE - header index (clear of the subclasses' own types). */
    private static final int HEADER_TYPE = -1000;
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    List<View> headers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }

    public RecyclerViewHeaderFooterAdapter(Context context) {
        mContext = context;
    }

    public abstract RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position);

    public int getCustomViewType(int position) {
        return 0;
    }

    /** True: appendToList skips items equal to one already listed. */
    protected boolean isNewsNeedRemoveDuplicate() {
        return true;
    }

    @Override
    public int getItemCount() {
        return headers.size() + mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE - position : getCustomViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= HEADER_TYPE && HEADER_TYPE - viewType < headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(HEADER_TYPE - viewType)) {
            };
        }
        final RecyclerView.ViewHolder holder = createHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headers.size();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.itemClick(position, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) {
            bindItem((RecyclerViewWithHeaderFooter.RecyclerViewHolder) holder, position - headers.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Replaces the rows (null: none). */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void appendToList(List<T> list) {
        if (list == null) {
            return;
        }
        for (T item : list) {
            if (!isNewsNeedRemoveDuplicate() || !mList.contains(item)) {
                mList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /** The number of data rows. */
    public int getCount() {
        return mList.size();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** Removes the data row shown at this adapter position. */
    public void removeItem(int adapterPosition) {
        mList.remove(adapterPosition - headers.size());
        notifyItemRemoved(adapterPosition);
    }
}
