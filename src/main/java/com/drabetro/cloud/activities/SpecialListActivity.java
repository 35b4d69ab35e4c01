/*
 * Shows a paged list of special-topic items whose list type and title come from the launching
 * intent. loadList requests page pageIndex of size pageSize. handleListResult then either replaces
 * the adapter contents (page 1) or appends to them, and advances pageIndex. Pull-to-refresh resets
 * the index to 1, while load-more simply requests the next page. The LoadingView covers only the
 * first page, showing loading, empty or failed states, and its retry reruns the load; tapping an
 * item opens its news detail screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.adapters.SpecialListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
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

/**
 * 专题列表
 *
 */

public class SpecialListActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        RecyclerViewHeaderFooterAdapter.OnItemClickListener
{
    private SpecialListAdapter adapter;
    private String title;
    private String listType;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private LoadingView loadingView;
    /**
     * 1-based number of the next page to request; only a non-empty result moves it forward.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.aty_special_list;
    }

    @Override
    protected void afterViewInit() {
        loadList();
    }

    @Override
    protected void initData(Bundle bundle) {
        if(getIntent() != null){
            listType = getIntent().getStringExtra("listType");
            title = getIntent().getStringExtra("title");
        }
    }


    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(() -> reloadList());
        loadingView.showLoading();
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(com.wondertek.cj_yun.R.id.recycler_view);
        adapter = new SpecialListAdapter(activity);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void itemClick(int position, View view) {
        // The tapped position is looked up directly in the adapter, and the item goes to the
        // detail screen with a fresh intent and bundle.
        NewItem item = adapter.getItem(position);
        ActivityUtils.startNewsDetailActivity(activity,new Intent(),new Bundle(),item,true);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Only the index is reset; the page 1 result then replaces the adapter list instead of
        // appending to it.
        pageIndex = 1;
        loadList();
    }




    private void handleListResult(MenuListEntity listEntity){
        if(listEntity== null || listEntity.getList()==null ||
                listEntity.getList().getLists() == null ||
                listEntity.getList().getLists().size() == 0){
            // An empty later page keeps the current list and does not advance the page index.
            if(pageIndex==1){
                loadingView.showEmpty();
            }
            return;
        }
        loadingView.loadSuccess();

        if(pageIndex==1){
            adapter.setList(listEntity.getList().getLists());
        } else {
            adapter.appendToList(listEntity.getList().getLists());
        }

        // Paging ends when the adapter holds as many items as the server's total. With total 45
        // and pageSize 20, the third page brings the count to 20 + 20 + 5 = 45, and load-more is
        // switched off.
        if(listEntity.getList().getTotal() == adapter.getCount()){
            refreshLayout.setNoMoreData(true);
        }
        pageIndex++;
    }


    private void loadList(){
        CTMediaCloudRequest.getInstance().requestMoreList(
                pageIndex,
                pageSize,
                listType,
                "",
                "",
                MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(activity){
                    @Override
                    public void onFailure(String error) {
                        // A failure after page 1 leaves the shown list as it is, so only the
                        // indicators are stopped.
                        if(pageIndex==1){
                            loadingView.loadFailed();
                        }
                        finishRefreshAndLoad();
                    }

                    @Override
                    public void onSuccess(MenuListEntity menuListEntity) {
                        // The refresh and load-more indicators are stopped before the result is
                        // handled, so they end even when the result turns out empty.
                        finishRefreshAndLoad();
                        handleListResult(menuListEntity);
                    }
                });

    }

    private void reloadList(){
        loadingView.showLoading();
        loadList();
    }

    private void finishRefreshAndLoad(){
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
