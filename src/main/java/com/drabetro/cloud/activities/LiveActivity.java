/*
 * Shows a paged list of live items with pull-to-refresh and load-more. loadData requests the page
 * held in page, with pageSize entries. handleLoadSuccess replaces the adapter data on page 1,
 * appends on later pages, and then advances page. Refresh therefore resets page to 1, while
 * load-more just reloads with the current counter. The LoadingView's loading flag guards against
 * overlapping requests, and finishedLoadData clears it when a response arrives.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseRecyclerViewAdapter;
import com.drabetro.cloud.adapters.LiveAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.BaseItemClickListener {
    private RecyclerView recyclerView;
    private LiveAdapter adapter;
    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    private int pageSize = 20;
    private String listId;
    /**
     * Decides whether loadData shows the full-screen spinner or only sets the busy flag; it turns
     * false after the first successful response.
     */
    private boolean firstLoad = true;
    private List<NewItem> items = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        listId = getIntent().getStringExtra("listId");
        items = (List<NewItem>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.hetianfabu.R.id.title_view);
        titleView.setTitleRes(R.string.live);
        refreshLayout = findView(com.xjmty.hetianfabu.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingView = findView(com.xjmty.hetianfabu.R.id.loading_view);
        loadingView.setFailedClickListener(this::reloadData);
        adapter.setClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // While a request is in flight the flag set below is true, so a second call returns
        // without sending anything.
        if (loadingView.isLoading()) return;
        if (firstLoad) loadingView.showLoading();
        else loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().liveList(page, pageSize, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(this) {
            @Override
            public void onSuccess(LiveListEntity liveList) {
                finishedLoadData();
                firstLoad = false;
                // An empty response shows the empty state only on page 1. On later pages the list
                // stays as it is and page is not advanced, e.g. a load-more for page 3 returning
                // nothing just stops the spinner.
                if (liveList == null || liveList.getLists() == null || liveList.getLists().size() == 0) {
                    if (page == 1) {
                        loadingView.showEmpty();
                    }
                    return;
                }
                handleLoadSuccess(liveList);
            }

            @Override
            public void onFailure(String msg) {
               // firstLoad stays true after a failed first load, so the retry shows the full
               // spinner again.
               handleLoadFailure();
            }
        });
    }

    /**
     * 点击失败后重新加载数据
     */
    private void reloadData() {
        loadData();
    }

    /**
     * 加载完成后，结束刷新和加载更多
     */
    private void finishedLoadData() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        loadingView.setIsLoading(false);
    }

    /**
     * 加载数据失败
     */
    private void handleLoadFailure() {
        // Clears the busy flag first so that a later retry or gesture is not blocked by the guard
        // in loadData.
        finishedLoadData();
        if (page == 1) {
            loadingView.showFailed();
        }
    }

    /**
     * 加载数据成功
     * @param liveList : 直播的实体类
     */
    private void handleLoadSuccess(LiveListEntity liveList) {
        if (page == 1 && (liveList == null || liveList.getLists() == null || liveList.getLists().size() == 0)) {
            loadingView.showEmpty();
            return;
        }

            loadingView.showSuccess();
            if (page == 1) {
                // Page 1 replaces the whole list, which drops old entries on refresh.
                adapter.setData(this, liveList.getLists());
            } else {
                adapter.getList().addAll(liveList.getLists());
                adapter.notifyDataSetChanged();
            }
            // When the response reports no next page, further load-more is switched off on the
            // refresh layout.
            if (!liveList.isNextpage()) {
                refreshLayout.setNoMoreData(true);
            }
            // page advances only after a success, so a failed load-more retries the same page:
            // after page 1 loads page is 2, and a failed request leaves it at 2.
            page++;
    }

    @Override
    public void onItemClick(View v, int pos) {
        // The position indexes the adapter's own list, which holds every page loaded so far.
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), adapter.getList().get(pos), true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the next success replace the list instead of appending to it.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onClick(View v) {

    }
}
