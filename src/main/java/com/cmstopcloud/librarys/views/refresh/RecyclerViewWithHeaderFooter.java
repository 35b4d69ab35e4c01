package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView whose header views come before the rows of its RecyclerViewHeaderFooterAdapter. */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    private final List<View> headers = new ArrayList<>();

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a header, also before setAdapter: the adapter set later shows it. */
    public void addHeaderView(View header) {
        headers.add(header);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof RecyclerViewHeaderFooterAdapter) {
            ((RecyclerViewHeaderFooterAdapter<?>) adapter).headers = headers;
        }
        super.setAdapter(adapter);
    }

    /** A row of a RecyclerViewHeaderFooterAdapter; subclasses bind by item or by position. */
    public static class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(T item) {
        }

        public void bindItem(int position) {
        }
    }
}
