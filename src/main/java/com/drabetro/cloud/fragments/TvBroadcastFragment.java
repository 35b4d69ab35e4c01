/*
 * Loads the broadcast channels and shows one of the two lists in a two-column grid. isTV must be
 * set before initView, because the adapter takes it when it is built. afterViewInit shows loading
 * and sends the request, and tapping the failed state reruns it. A tapped item is looked up in
 * channels by the adapter position.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.BaseRecyclerViewAdapter;
import com.drabetro.cloud.adapters.HorizontalNewsAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.hetianfabu.R;

import java.util.List;

/**
 * All TV channels (argument currentTab 1) or radio channels (2) in a two-column grid; a tap opens the
 * channel's detail screen.
 */
public class TvBroadcastFragment extends BaseFragment implements BaseRecyclerViewAdapter.BaseItemClickListener {
    /**
     * Chooses between the two lists of the answer and is passed to both the adapter and the detail
     * screen.
     */
    private boolean isTV;
    private LoadingView loadingView;
    private HorizontalNewsAdapter adapter;
    /**
     * Null until a successful answer arrives, and null again when that answer has no list for this
     * mode.
     */
    private List<TvBroadcastItemEntity> channels;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.tv_broadcast_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // An explicit "isTV" argument wins. Without it, currentTab decides: currentTab 2 gives
        // false (radio), and a missing currentTab defaults to 1, which gives TV.
        isTV = args.getBoolean("isTV", args.getInt("currentTab", 1) == 1);
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        // Retry reuses afterViewInit, which shows loading and sends the request again.
        loadingView.setFailedClickListener(this::afterViewInit);
        RecyclerView recyclerView = findView(com.wondertek.cj_yun.R.id.recycler_view);
        // The 2 is the column count of the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        adapter = new HorizontalNewsAdapter(currentActivity, this, isTV);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class, new CmsSubscriber<TvBroadcastEntity>(currentActivity) {
            @Override
            public void onSuccess(TvBroadcastEntity entity) {
                // A null entity, or a null list for the chosen mode, leaves channels null and
                // leads to the empty state.
                channels = entity == null ? null : isTV ? entity.getStream() : entity.getRadio();
                if (channels == null || channels.isEmpty()) {
                    loadingView.showEmpty();
                } else {
                    // The adapter gets channels itself, the list that onItemClick indexes.
                    adapter.setData(currentActivity, channels);
                    loadingView.showSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Any failure shows the failed state, even when earlier channels are still on
                // screen.
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the mode along, so the detail screen knows whether this is TV or radio.
        TvBroadcastDetailActivity.start(currentActivity, channels.get(position), isTV);
    }

    @Override
    public void onClick(View v) {
    }
}
