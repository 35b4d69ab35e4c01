/*
 * Shows a page with a header image, title and description, three buttons leading to radio, TV and
 * newspaper screens, and a paged news list, with the title bar fading in as the body scrolls.
 * initData reads the menu entity that keys the request, initView wires views and listeners, and
 * afterViewInit starts the first load. loadData, onRefresh and onLoadMore share the page counter
 * and use the loading view's loading flag so a second request does not start while one is pending.
 * isFirstLoad chooses between full-screen loading or failure pages and a silent flag. The last
 * successful response is kept for the newspaper button's links.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.adapters.BaseRecyclerViewAdapter;
import com.drabetro.cloud.adapters.RongMeiAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.RongMeiEntity;
import com.drabetro.cloud.utils.FlagUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.NestedScrollParent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

public class RongMeiFragment extends BaseFragment
        implements NestedScrollParent.OnBodyScrollListener, BaseRecyclerViewAdapter.BaseItemClickListener,
        RecyclerViewHeaderFooterAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Passed to the request as its menu id and forwarded to the radio and TV screens; it stays
     * null when the fragment has no arguments.
     */
    private MenuChildEntity menuEntity;
    /**
     * Set only by a successful load that has header data and a list; while it is null the
     * newspaper button does nothing.
     */
    private RongMeiEntity rongMeiEntity;

    private TextView nameView;
    private TextView descView;
    private ImageView headerBgView;// 大图
    private TextView titleView;// 标题
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private RongMeiAdapter adapter;
    private LoadingView loadingView; // 状态页面

    /**
     * The next page to request. appendList advances it after each page it adds, and onRefresh
     * resets it to 1.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean isFirstLoad = true; // 第一次加载数据，使用loading页面

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rong_mei;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
    }

    @Override
    protected void initView(View view) {
        nameView = findView(R.id.tv_name);
        descView = findView(R.id.tv_desc);
        headerBgView = findView(R.id.iv_header_bg);
        titleView = findView(R.id.title);
        // Before any data arrives the bar is opaque white with black text, the same look as a
        // fully scrolled header.
        titleView.setBackgroundColor(currentActivity.getResources().getColor(R.color.color_ffffff));
        titleView.setTextColor(currentActivity.getResources().getColor(R.color.color_000000));
        loadingView = findView(com.xjmty.hetianfabu.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry from the failure page reuses the same page number, since a failed load
                // leaves it unchanged.
                loadData();
            }
        });
        NestedScrollParent nestedScrollParent = findView(R.id.nestedScrollParent);
        nestedScrollParent.setOnBodyScrollListener(this);
        refreshLayout = findView(com.xjmty.hetianfabu.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The category title row is inflated without a parent and added as the list's header, so
        // it scrolls with the items.
        View headerView = LayoutInflater.from(currentActivity)
                .inflate(R.layout.rongmei_category_title, null);
        View lineView = headerView.findViewById(R.id.category_line);
        // The underline is a rectangle drawable in the app's theme colour, built with the 4dp
        // dimension.
        lineView.setBackground(ShapeUtils
                .createRectangleGradientDrawable(currentActivity.getResources()
                                .getDimensionPixelSize(R.dimen.DIMEN_4DP),
                        ActivityUtils.getThemeColor(currentActivity)));
        recyclerView = findView(R.id.recycler_view);
        recyclerView.addHeaderView(headerView);
        // Lets videos in the list react to scrolling; it receives the fragment's requestManager.
        recyclerView.addOnScrollListener(new RecyclerViewVideoOnScrollListener(
                recyclerView, requestManager, true, true));
        adapter = new RongMeiAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);

        // All three entry buttons are handled by this fragment's onClick.
        findView(R.id.listen_radio).setOnClickListener(this);
        findView(R.id.watch_tv).setOnClickListener(this);
        findView(R.id.read_newspapers).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Goes through loadData, so a load more that arrives while another request is pending is
        // ignored.
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes appendList clear the list before adding the first page. A load in
        // flight is not answered with page 1, so the refresh waits for it.
        if (loadingView.isLoading()) return;
        page = 1;
        loadData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The player manager is a shared singleton, so pausing it here stops list playback when
        // the fragment or its tab is no longer shown.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        IjkVideoPlayerManager.getInstance().onPause();
    }


    /********** 滚动处理 **********/
    @Override
    public void onBodyScroll(int scrollY, double totalScroll) {
        // The fade follows the scrolled share of the header. For example, scrollY 150 of 300 gives
        // 0.5, so alpha is 127 and the text grey is 128. At 0 the bar is transparent with white
        // text; at full scroll it is opaque white with black text.
        double percentage = Math.abs(scrollY) / totalScroll;
        int alpha = (int) ((float) percentage * 255.0F);
        titleView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        int elseAlpha = 255 - alpha;
        titleView.setTextColor(Color.argb(255, elseAlpha, elseAlpha, elseAlpha));
    }

    /********** 点击事件 **********/
    @Override
    public void itemClick(int position, View v) {
        // itemClick and onItemClick come from two listener interfaces and both open the tapped
        // item's news detail; this one reads the item through getItem, the other through
        // getList().
        NewItem newItem = adapter.getItem(position);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), newItem, true);
    }

    @Override
    public void onItemClick(View v, int position) {
        NewItem newItem = adapter.getList().get(position);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), newItem, true);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Radio and TV open the same screen and are told apart by type 1 and type 0; both pass
            // newType and the menu entity.
            case R.id.listen_radio: // 广播电台
                intent.setClass(currentActivity, TvBroadcastActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("newType", true);
                intent.putExtra("entity", menuEntity);
                startActivity(intent);
                break;
            case R.id.read_newspapers: // 报纸
                // The newspaper links come from the last loaded header data, so a tap before the
                // first successful load is ignored.
                if (rongMeiEntity == null || rongMeiEntity.getShangyue() == null) {
                    return;
                }
                // The site id depends on the app flag and is appended as a query parameter to the
                // list url.
                String siteid = FlagUtils.isFlagEnabled(currentActivity) ? "10114" : "10111";
                intent.setClass(currentActivity, LinkActivity.class);
                intent.putExtra("url", rongMeiEntity.getShangyue().getUrl());
                intent.putExtra("newspapers", rongMeiEntity.getShangyue().getListurl() + "?site=" + siteid);
                intent.putExtra("isNewspapers", true);
                intent.putExtra("isShareVisi", false);
                intent.putExtra("title", getString(R.string.read_newspapers));
                startActivity(intent);
                break;
            case R.id.watch_tv: // 电视台
                intent.setClass(currentActivity, TvBroadcastActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("newType", true);
                intent.putExtra("entity", menuEntity);
                startActivity(intent);
                break;
        }
    }

    /**
     * 展示头部信息
     *
     * @param headerEntity
     */
    private void showHeader(RongMeiEntity.HeaderEntity headerEntity) {
        // Each field is only overwritten when the response has a non-empty value, so a blank value
        // keeps what is already shown.
        if (!TextUtils.isEmpty(headerEntity.getBg())) {
            ImageLoadUtils.loadImage(currentActivity, headerEntity.getBg(), headerBgView,
                    ImageOptionsUtils.getDefaultID(15));
        }
        if (!TextUtils.isEmpty(headerEntity.getDesc())) {
            descView.setText(headerEntity.getDesc());
        }
        if (!TextUtils.isEmpty(headerEntity.getTitle())) {
            nameView.setText(headerEntity.getTitle());
        }
    }

    /**
     * 填充列表
     *
     * @param rongMeiEntity
     */
    private void appendList(RongMeiEntity rongMeiEntity) {
        // For example, the first load asks for page 1, clears the list, appends the items and
        // leaves page at 2, so the next load more asks for page 2. The no-more-data state follows
        // the response's nextpage flag.
        if (page == 1) {
            adapter.clear();
        }
        adapter.appendToList(rongMeiEntity.getList().getLists());
        refreshLayout.setNoMoreData(!rongMeiEntity.getList().isNextpage());
        page++;
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        // The loading flag serves as the in-flight guard for every caller.
        if (loadingView.isLoading()) return;

        // Only the first load covers the screen; later loads just set the flag so the list stays
        // visible under the refresh spinners.
        if (isFirstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().requestRongMeiOrLanYueHomeList(menuEntity.getMenuid(),
                page, pageSize, RongMeiEntity.class, new CmsSubscriber<RongMeiEntity>(currentActivity) {
                    @Override
                    public void onSuccess(RongMeiEntity data) {
                        isFirstLoad = false;
                        // Both spinners are stopped because this one request serves both
                        // pull-to-refresh and load more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The empty page is shown when the body, its header data or its list is
                        // missing; rongMeiEntity and the page number stay as they were.
                        if (data == null || data.getShangyue() == null || data.getList() == null) {
                            //显示空页面提示
                            loadingView.showEmpty();
                            return;
                        }
                        // The bar is reset to transparent with white text, which is the look
                        // onBodyScroll gives at zero scroll.
                        titleView.setBackgroundColor(currentActivity.getResources().getColor(R.color.color_00000000));
                        titleView.setTextColor(currentActivity.getResources().getColor(R.color.color_ffffff));
                        loadingView.hideLoading();

                        rongMeiEntity = data;

                        showHeader(data.getShangyue());
                        // A response whose list has no items updates the header but leaves the
                        // list, the page number and the no-more-data state untouched.
                        if (data.getList() != null && data.getList().getLists() != null && data.getList().getLists().size() > 0) {
                            appendList(data);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The failure page and its retry appear only while nothing has loaded yet;
                        // later failures just clear the loading state.
                        if (isFirstLoad) {
                            loadingView.showFailed();
                        } else {
                            isFirstLoad = false;
                            loadingView.hideLoading();
                        }
                    }
                });
    }
}
