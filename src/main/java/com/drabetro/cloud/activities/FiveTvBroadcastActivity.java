/*
 * Shows a TV or radio landing screen: a horizontal strip of live channels above a two-column grid
 * of on-demand programmes, each with its own LoadingView. The isTv extra read at launch decides
 * several things: the label and icon, whether channels come from the stream or the radio part of
 * the broadcast response, and the type codes passed to the screens opened on click. afterViewInit
 * starts both requests at once. Pull-to-refresh and load-more rerun only the channel request, and
 * finishedLoadData runs on both of its outcomes so the refresh spinner stops. Clicks open a
 * channel detail, an on-demand list, or the full channel list.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.adapters.BaseRecyclerViewAdapter;
import com.drabetro.cloud.adapters.HorizontalNewsAdapter;
import com.drabetro.cloud.adapters.OnDemandAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.TrsListEntity;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.hetianfabu.R;

import java.util.List;

public class FiveTvBroadcastActivity extends BaseFragmentActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.BaseItemClickListener {
    private String title;
    private String trsUrl;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView horizontalRecycler;
    private RecyclerViewWithHeaderFooter demandRecycler;
    private OnDemandAdapter demandAdapter;
    private HorizontalNewsAdapter horizontalAdapter;
    private int pageSize = 20;
    private int page = 1;
    private LoadingView loadingView, demandLoadingView;
    /**
     * isTv comes from the "isTv" extra and defaults to false, so a launch without it behaves as
     * radio.
     */
    private boolean isTv, isLoading = false;
    /**
     * Holds the same list that was handed to horizontalAdapter, so onItemClick can index it by
     * adapter position; it stays null until a channel load succeeds.
     */
    private List<TvBroadcastItemEntity> broadcastItems;
    private TextView typeText;
    private ImageView typeIcon;
    private LinearLayout moreLayout;
    /**
     * Holds the latest on-demand list received; openDemandNews reads channel URL and title from it
     * by grid position.
     */
    private List<TrsListEntity.ListEntity> demandList;


    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.five_tv_broadcast_aty;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // Missing extras leave trsUrl and title null, which then reach the demand request and the
        // title bar as they are.
        trsUrl = getIntent().getStringExtra("trs_url");
        title = getIntent().getStringExtra("title");
        isTv = getIntent().getBooleanExtra("isTv", false);
    }

    @Override
    protected void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitleText(title);
        moreLayout = findView(com.wondertek.cj_yun.R.id.ll_to_more);
        moreLayout.setOnClickListener(this);
        loadingView = findView(R.id.loading_view);
        demandLoadingView = findView(com.wondertek.cj_yun.R.id.loading_view_two);
        // Each retry tap shows its own spinner again and reruns only its own request, so one
        // failed section never reloads the other.
        loadingView.setFailedClickListener(this::reloadBroadcastData);
        demandLoadingView.setFailedClickListener(this::reloadDemandData);
        typeText = findView(com.wondertek.cj_yun.R.id.tv_type);
        typeIcon = findView(com.wondertek.cj_yun.R.id.iv_type);

        // Label and icon are chosen once here from isTv and are not changed by later loads.
        if (isTv) {
            typeText.setText(getResources().getString(com.wondertek.cj_yun.R.string.watch_tv_channel));
            Glide.with(this).load(com.wondertek.cj_yun.R.drawable.new_watch_tv).into(typeIcon);
        } else {
            typeText.setText(getResources().getString(com.wondertek.cj_yun.R.string.watch_radio_channel));
            Glide.with(this).load(com.wondertek.cj_yun.R.drawable.new_listen_radio).into(typeIcon);
        }
        refreshLayout = findView(R.id.smart_refresh_layout);
        // This anonymous listener is the one the refresh layout calls, not the activity's own
        // empty onRefresh/onLoadMore. Both gestures change page and reload only the channel strip;
        // the on-demand grid is left as it is.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadBroadcastData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadBroadcastData();
            }
        });
        demandRecycler = findView(com.wondertek.cj_yun.R.id.recycler_view_danbo);
        demandAdapter = new OnDemandAdapter(this);
        // Two columns; SpaceItemDecoration adds the 5dp dimension as a right gap to every cell and
        // no bottom gap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        demandRecycler.setLayoutManager(gridLayoutManager);
        demandRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_5DP), 0));
        demandRecycler.setAdapter(demandAdapter);

        horizontalRecycler = findViewById(com.wondertek.cj_yun.R.id.recycler_view);
        horizontalAdapter = new HorizontalNewsAdapter(this, this, isTv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecycler.setLayoutManager(layoutManager);
        horizontalRecycler.setAdapter(horizontalAdapter);
        // On-demand taps go through openDemandNews, which looks up the entry in demandList by
        // position.
        demandAdapter.setOnItemClickListener((position,view) -> openDemandNews(position,view));
    }


    @Override
    protected void afterViewInit() {
        // Only the channel section is put into its loading state here; the demand LoadingView
        // keeps its layout state until its request returns.
        loadingView.showLoading();
        loadBroadcastData();
        loadDemandData();
    }

    /**
     * 加载栏目数据
     */
    private void loadBroadcastData() {
        // Shows the empty state in three cases: both lists are null, the list chosen by isTv is
        // null, or that list has zero items. The "more" link appears only at five or more
        // channels, so 4 channels hide it and 5 show it. A null entity stops the refresh but
        // leaves loadingView unchanged.
        CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class, new CmsSubscriber<TvBroadcastEntity>(this) {
            @Override
            public void onSuccess(TvBroadcastEntity entity) {
                // Runs before any early return so the refresh layout stops on every path.
                finishedLoadData();
                if (entity != null) {
                    if (entity.getStream() == null && entity.getRadio() == null) {
                        loadingView.showEmpty();
                        return;
                    }
                    if (isTv) {
                        broadcastItems = entity.getStream();
                        if (broadcastItems == null) {
                            loadingView.showEmpty();
                            return;
                        }
                        if (entity.getStream().size() >= 5) {
                            moreLayout.setVisibility(View.VISIBLE);
                        } else {
                            moreLayout.setVisibility(View.GONE);
                        }
                        if (entity.getStream().size() > 0) {
                            // activity is the context field from the base class.
                            horizontalAdapter.setData(activity, entity.getStream());
                            loadingView.showSuccess();
                        } else {
                            loadingView.showEmpty();
                        }
                    } else {
                        broadcastItems = entity.getRadio();
                        if (broadcastItems == null) {
                            loadingView.showEmpty();
                            return;
                        }
                        if (entity.getRadio().size() >= 5) {
                            moreLayout.setVisibility(View.VISIBLE);
                        } else {
                            moreLayout.setVisibility(View.GONE);
                        }
                        if (entity.getRadio().size() > 0) {
                            horizontalAdapter.setData(activity, entity.getRadio());
                            loadingView.showSuccess();
                        } else {
                            loadingView.showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure shows the retry state only for the channel section; items already in
                // horizontalAdapter are not cleared.
                finishedLoadData();
                loadingView.showFailed();
            }
        });
    }


    /**
     * 加载点播数据
     */
    private void loadDemandData() {
        // A null or empty list shows the empty state. Otherwise the list is stored in demandList
        // and appended to the grid adapter. This callback does not call finishedLoadData, so it
        // has no effect on the refresh layout.
        CTMediaCloudRequest.getInstance().requestDemand(-1, trsUrl, TrsListEntity.class, new CmsSubscriber<TrsListEntity>(this) {
            @Override
            public void onSuccess(TrsListEntity entity) {
                if (entity != null) {
                    if (entity.getList() == null || entity.getList().size() == 0) {
                        demandLoadingView.showEmpty();
                        return;
                    }
                    demandLoadingView.showSuccess();
                    demandList = entity.getList();
                    demandAdapter.appendToList(entity.getList());
                }
            }

            @Override
            public void onFailure(String msg) {
                demandLoadingView.showFailed();
            }
        });
    }

    private void reloadBroadcastData() {
        loadingView.showLoading();
        loadBroadcastData();
    }

    private void reloadDemandData() {
        demandLoadingView.showLoading();
        loadDemandData();
    }

    /**
     * isVoice is the inverse of isTv, so radio mode opens the on-demand list as audio.
     */
    private void openDemandNews(int position, View view) {
        Intent intent = new Intent(this, DemandNewsActivity.class);
        intent.putExtra("trsUrl", demandList.get(position).getChannelUrl());
        intent.putExtra("title", demandList.get(position).getChannelTitle());
        intent.putExtra("isVoice", !isTv);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // type is 1 for radio and 0 for TV, matching the branch in FiveTvLisActivity, which sets
        // its own title from type. The isTV extra carries the same mode as a boolean.
        if (v.getId() == com.wondertek.cj_yun.R.id.ll_to_more) {
            Intent intent = new Intent(this, FiveTvLisActivity.class);
            intent.putExtra("title", getResources().getString(com.wondertek.cj_yun.R.string.watch_tv_channel));
            intent.putExtra("type", !isTv ? 1 : 0);
            intent.putExtra("isTV", isTv);
            startActivity(intent);
        }

    }

    /**
     * Both finish calls are made because the request may have been started by refresh, load-more
     * or the initial load.
     */
    private void finishedLoadData() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * These satisfy the implemented interface; the refresh layout was given the anonymous listener
     * in initView instead.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // The position indexes broadcastItems, the list shown in the horizontal strip.
        TvBroadcastItemEntity itemEntity = broadcastItems.get(position);
        intent.setClass(this, TvBroadcastDetailActivity.class);
        // In radio mode a non-empty default_thumb overwrites the entity's thumb before it is sent,
        // so the detail screen receives that image; this changes the shared list entry itself.
        if (itemEntity != null && !isTv && !TextUtils.isEmpty(itemEntity.getDefault_thumb())) {
            itemEntity.setThumb(itemEntity.getDefault_thumb());
        }
        intent.putExtra("itemEntity", itemEntity);
        // Detail type code is 1 for TV and 2 for radio, unlike the 0/1 code sent to
        // FiveTvLisActivity.
        intent.putExtra("type", isTv ? 1 : 2);
        startActivity(intent);
    }

    /**
     * Gives every child the same right and bottom offset in pixels, whatever its column or
     * position.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int rightSpace;
        private int bottomSpace;

        public SpaceItemDecoration(int rightSpace, int bottomSpace) {
            this.rightSpace = rightSpace;
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = rightSpace;
            outRect.bottom = bottomSpace;
        }
    }


}
