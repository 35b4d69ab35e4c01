/*
 * A vertical list whose LinearLayoutManager is set at construction, so a caller only has to supply
 * an adapter. The nested interface hands a tapped card's view and its position to the listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of platform account cards (IndividuationPlatformAdapter goes in as its adapter).
 */
public class IndividuationPlatformView extends RecyclerView {

    public IndividuationPlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public interface PlatformItemClickListener {
        void onItemClick(View v, int position);
    }
}
