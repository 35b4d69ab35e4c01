/*
 * Lists news items from the URL passed in the "trs_url" argument, in a vertical RecyclerView
 * inside a SmartRefreshLayout. initData reads the URL, initView wires up the loading view, refresh
 * layout and adapter, and afterViewInit starts the first load. Pull-down sets pageIndex to 1 and
 * pull-up raises it, then both call loadData, which always asks for the current pageIndex with
 * pageSize rows. pageIndex is therefore the state shared between the gestures and the response
 * handlers, which use it to choose between replacing and appending rows. Tapping a row opens that
 * item's detail screen.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.adapters.FiveNewsItemAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.hetianfabu.R;

public class TrsListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private String trsUrl;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private FiveNewsItemAdapter adapter;
    /**
     * Starts at 1. Gestures change it before the request is made, and the callbacks read it to
     * decide how to handle the result.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private LoadingView loadingView;

    /**
     * Reloads whatever pageIndex currently holds. After a failed first page that is still 1,
     * because onFailure only lowers pages above 1.
     */
    private void retry() {
        loadData();
    }

    private void loadData() {
        // Page 1 replaces the rows, later pages are appended.
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageIndex, pageSize, null, -1, trsUrl,
                MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(getContext()) {
                    @Override
                    public void onSuccess(MenuListEntity menuListEntity) {
                        // Both indicators are stopped on every response, so the indicator of
                        // whichever gesture started the request goes away.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A null response leaves the loading view as it was. An empty page 1 shows
                        // the empty view; an empty later page keeps the rows and marks no more data.
                        if (menuListEntity != null) {
                            if (menuListEntity.getList() == null ||
                                    menuListEntity.getList().getLists() == null
                                    ||
                                    menuListEntity.getList().getLists().size() == 0) {
                                if (pageIndex == 1) {
                                    loadingView.showEmptyView();
                                } else {
                                    refreshLayout.setNoMoreData(true);
                                }
                            } else {
                                // showSuccessView runs for every non-empty page, so a list that
                                // first came back empty becomes visible once data arrives on a
                                // refresh.
                                loadingView.showSuccessView();
                                if (pageIndex == 1) {
                                    adapter.setList(menuListEntity.getList().getLists());
                                } else {
                                    adapter.appendToList(menuListEntity.getList().getLists());
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed later page keeps the rows, and the next pull asks for it again.
                        if (pageIndex > 1) pageIndex--;
                        else loadingView.showFailedView();
                    }
                });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.aty_native_list;
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment must be created with arguments; getArguments() returning null would throw a
        // NullPointerException here.
        trsUrl = getArguments().getString("trs_url");
    }

    @Override
    protected void initView(View view) {
        TitleView titleView = findView(R.id.title_view);
        titleView.setVisibility(View.GONE);
        loadingView = findView(R.id.loading_view);
        // A tap on the failed view retries the same page.
        loadingView.setFailedClickListener(this::retry);
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.rvTrs);
        // LinearLayoutManager是线性布局的管理器
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // 设置适配器view
        adapter = new FiveNewsItemAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position, View view) {
                // The position is used directly as an index into the adapter's list.
                NewItem newItem = adapter.getList().get(position);
                ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle()
                        , newItem,
                        true);
            }
        });
    }

    // 上拉
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The index is raised before the request, so the first pull-up after page 1 asks for page
        // 2.
        pageIndex = pageIndex + 1;
        loadData();
    }

    // 下拉
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to 1 makes a successful response replace all rows through setList, or show
        // the empty view if nothing comes back.
        pageIndex = 1;
        loadData();
    }
}
