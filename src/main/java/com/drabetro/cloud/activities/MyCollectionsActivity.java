/*
 * Lists the signed-in member's collected items in a two-column staggered grid, fetched from
 * CollectHelper 20 at a time. afterViewInit starts the first load once the views exist.
 * Pull-to-refresh and the failure view's retry both reload page 1, and load-more asks for the page
 * after the last one that succeeded. The page field is the only state kept between loads: it
 * changes only on success, so a failed load-more is retried with the same page number. The
 * full-screen loading view is used only while the adapter is empty.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.adapters.ShortVideoListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.helper.CollectHelper;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;

/**
 * The signed-in member's collections, page by page; a tap opens the item's detail.
 */
public class MyCollectionsActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private ShortVideoListAdapter adapter;
    /**
     * Number of the last page that loaded successfully; onLoadMore asks for the one after it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collections;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(getString(R.string.video_my_collections));
        loadingView = findView(R.id.loading_view);
        // Retry starts over from page 1 instead of repeating the page that failed.
        loadingView.setFailedClickListener(() -> load(1));
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerViewWithHeaderFooter recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ShortVideoListAdapter(this);
        // A tap opens the detail of the adapter's item at that position through ActivityUtils.
        adapter.setOnItemClickListener((position, view) -> ActivityUtils.startNewsDetailActivity(this, new Intent(),
                new Bundle(), adapter.getItem(position), true));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        load(1);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        load(page + 1);
    }

    private void load(final int pageIndex) {
        // The loading state covers the screen only when nothing is shown yet; a refresh or
        // load-more over existing items relies on the refresh layout's own indicator.
        if (adapter.getCount() == 0) loadingView.showLoading();
        CollectHelper.getMyCollections(AccountUtils.getMemberId(this), pageIndex, 20, new CmsSubscriber<NewsItemEntity>(this) {
            @Override
            public void onSuccess(NewsItemEntity data) {
                // Both indicators are finished whichever gesture started the load, so neither
                // keeps spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 replaces the list, passing null when the response is null; a later page
                // is appended only if it carries a list, otherwise nothing is added.
                if (pageIndex == 1) adapter.setList(data == null ? null : data.getLists());
                else if (data != null && data.getLists() != null) adapter.appendToList(data.getLists());
                // Set only on success: after page 3 loads, page is 3; if a later load-more fails
                // it stays 3 and the next load-more asks for 4 again.
                page = pageIndex;
                // A null response or isNextpage false stops further load-more.
                refreshLayout.setNoMoreData(data == null || !data.isNextpage());
                if (adapter.getCount() == 0) loadingView.showEmpty();
                else loadingView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // When items are already shown, a failure leaves them in place and shows no
                // message.
                if (adapter.getCount() == 0) loadingView.showFailed();
            }
        });
    }
}
