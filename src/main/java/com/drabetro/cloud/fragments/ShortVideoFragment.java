/*
 * Loads a paged list of items from requestMoreList into a two-column staggered grid, with
 * pull-to-refresh, load more and full-screen loading, empty and failure pages for the first page.
 * The list type and the trs url from the arguments go into every request. page tracks the next
 * page to request, and refreshed records whether the user has ever pulled to refresh. Tapping an
 * item opens the detail screen with the whole loaded list and the tapped position.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabetro.cloud.adapters.ShortVideoListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.hetianfabu.R;

import java.util.List;

public class ShortVideoFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private ShortVideoListAdapter adapter;

    private String listType;
    private String trsUrl;
    private int page = 1;
    private int pageSize = 20;
    private boolean refreshed = false;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.short_video_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // An absent list_type becomes the string "-1".
            listType = "" + getArguments().getInt("list_type",-1);
            trsUrl = getArguments().getString("trs_url");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(() -> reloadData());
        // Shown at once, so the screen stays covered until the first response arrives.
        loadingView.showLoading();
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(com.wondertek.cj_yun.R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ShortVideoListAdapter(currentActivity);
        adapter.setOnItemClickListener((position, v) -> openDetail(position,v));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadList();
    }

    @Override
    public void onClick(View v) {

    }

    private void handleResult(MenuListEntity newsListEntity) {
        // An empty or missing result shows the empty page only on page 1. On later pages it
        // returns without changing page, so the next load more asks for the same page again.
        if (newsListEntity==null||newsListEntity.getList() == null
                || newsListEntity.getList().getLists() == null
                || newsListEntity.getList().getLists().isEmpty()) {
            if (page == 1) loadingView.showEmpty();
            return;
        }
        loadingView.hideLoading();
        // Page 1 replaces the list, which also covers a refresh; later pages are appended.
        if (page == 1) {
            adapter.setList(newsListEntity.getList().getLists());
        } else {
            adapter.appendToList(newsListEntity.getList().getLists());
        }
        // page only advances when the server reports a next page; otherwise load more is disabled
        // and page stays as it is.
        if (!newsListEntity.getList().isNextpage()) {
            refreshLayout.setNoMoreData(true);
        } else {
            page++;
        }
    }

    private void loadList() {
        CTMediaCloudRequest.getInstance().requestMoreList(page, pageSize, listType, "1",
                trsUrl, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {
                    @Override
                    public void onFailure(String msg) {
                        // Only a failed first page shows the failure page, whose retry goes
                        // through reloadData.
                        if (page == 1) loadingView.showFailed();
                        finishRefresh();
                    }

                    @Override
                    public void onSuccess(MenuListEntity listEntity) {
                        finishRefresh();
                        handleResult(listEntity);
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Never set back to false, so it stays true for the fragment's life and is passed to the
        // detail screen.
        refreshed = true;
        loadList();
    }

    private void reloadData() {
        loadingView.showLoading();
        loadList();
    }

    private void openDetail(int position,View clickView) {
        List<NewItem> newItems = adapter.getList();
        // The detail screen gets a fresh item that holds the list's trs url, the refreshed flag
        // and the tapped item's appid, together with the full list, -1 and the tapped position.
        NewItem outerNewItem = new NewItem();
        NewItem innerNewItem = newItems.get(position);
        outerNewItem.setTrsurl(trsUrl);
        outerNewItem.setIsrefish(refreshed);
        outerNewItem.setAppid(innerNewItem.getAppid());
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), outerNewItem,newItems, -1,position);
    }

    private void finishRefresh() {
        // Both spinners are ended because the same request serves refresh and load more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

}
