/*
 * Provides the shared machinery of a pull-to-refresh, load-more report list; the subclass supplies
 * the fetching, the row adapter and the bottom view. Arguments are read in initData, views and
 * listeners are wired in initView, and the first page is requested in afterViewInit. A refresh, a
 * retry on the failed view and a posted-report event each reload page 1, while load-more asks for
 * pageIndex. handleResult is the shared end point: it clears isLoading and stops both spinners.
 */
package com.drabetro.cloud.broken.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.adapters.AdapterBrokeContent;
import com.drabetro.cloud.broken.entities.BrokeItemEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeListView;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cloud.views.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * The paged list of one category's reports (or of the signed-in member's own, isMyBroke), with
 * createBottomView()'s view under it. Arguments: menuItem, settingsEntity, isMyBroke.
 */
public abstract class BrokeContent extends BaseFragment implements RecyclerViewHeaderFooterAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener {

    protected NewsBrokeSettingItem settingsEntity;
    protected boolean isMyBroke;
    protected boolean isLoading;
    protected String memberId;
    protected BrokeMenuEntity.BrokeMenuItem menuItem;
    /**
     * The number of rows per page.
     */
    protected int pageSize = 10;
    protected BrokeListView bottomView;
    protected int pageCount;
    /**
     * Pages count from 1, as every reload passes 1. onLoadMore passes pageIndex as it stands, and
     * nothing in this class advances it.
     */
    protected int pageIndex = 1;
    protected AdapterBrokeContent listAdapter;
    protected LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;

    protected abstract AdapterBrokeContent createListAdapter();

    protected abstract BrokeListView createBottomView();

    protected abstract void loadItems(boolean isRefresh, int page);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered from onCreate to onDestroy, so events can arrive while it
        // has no view; onEventMainThread checks currentView for that reason.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A report was posted (the ask form's BROKE_ADD): the list reloads to show it. */
    public void onEventMainThread(ContentEditEnum event) {
        if (event == ContentEditEnum.BROKE_ADD && currentView != null) {
            loadItems(true, 1);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments, menuItem and settingsEntity stay null and isMyBroke stays false;
        // getBoolean also gives false when the key is absent.
        Bundle args = getArguments();
        if (args != null) {
            menuItem = (BrokeMenuEntity.BrokeMenuItem) args.getSerializable("menuItem");
            settingsEntity = (NewsBrokeSettingItem) args.getSerializable("settingsEntity");
            isMyBroke = args.getBoolean("isMyBroke");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        refreshLayout = findView(R.id.smart_refresh_layout);
        RecyclerViewWithHeaderFooter recyclerView = findView(R.id.broke_recycler_view);
        listAdapter = createListAdapter();
        listAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView.setAdapter(listAdapter);
        bottomView = createBottomView();
        ((FrameLayout) findView(R.id.broke_bottom_container)).addView(bottomView);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // A retry goes back to the spinner and reloads the first page, the same way afterViewInit
        // does.
        loadingView.setFailedClickListener(() -> {
            loadingView.showLoading();
            loadItems(true, 1);
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadItems(true, 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadItems(true, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // This is the only call that passes isRefresh false.
        loadItems(false, pageIndex);
    }

    protected String getMemberId() {
        return AccountUtils.getMemberId(currentActivity);
    }

    /** Ends a load (result null when it failed): lets the next one start and stops the spinners. */
    protected void handleResult(BrokeItemEntity result) {
        // Both finish calls run whichever kind of load ended, so one handler serves both refresh
        // and load-more.
        isLoading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
    }
}
