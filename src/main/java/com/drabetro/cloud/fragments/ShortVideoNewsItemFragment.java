/*
 * Shows short-video news items in a two-column staggered grid, backed by a ShortVideoListAdapter.
 * The inherited list logic reads and fills that adapter through the getItem, getList, getCount,
 * clearList and appendList overrides. initView must run before any of them, since it creates the
 * adapter and attaches the scroll listener. afterViewInit then reads the adapter size for an
 * analytics event. Each page that loads or refreshes is reported to the tracker. Opening an item
 * builds one list of slide items followed by grid items and passes it to the detail screen.
 */
package com.drabetro.cloud.fragments;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ShortVideoListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.utils.ScreenModeUtils;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.trs.ta.d_2;
import com.trs.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoNewsItemFragment extends YouLiaoNewsItemFragment<RecyclerViewWithHeaderFooter>
        implements RecyclerViewHeaderFooterAdapter.OnItemClickListener {
    private ShortVideoListAdapter listAdapter;
    protected static String refreshCacheKeyPrefix = "short_video_news_list_refresh_";
    protected static String fileCacheKeyPrefix = "short_video_news_list_file_";
    private RecyclerViewWithHeaderFooter recyclerView;
    /**
     * Starts true, so the very first onScrolled callback is skipped; the listener sets it back to
     * false at the end of every callback.
     */
    private boolean firstScroll = true;
    private HomeBaseActivity homeActivity;

    private void setScrollListener() {
        pullToRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, requestManager, true, true) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first callback only clears the flag. On each later callback, a nonzero dy
                // sets the flag and calls onListScrolled on the home activity, and the flag is
                // cleared again before the method returns. So every nonzero vertical move after
                // the first callback reports a scroll.
                if (!firstScroll) {
                    // getActivity() is cast on every callback, so the fragment must be hosted by a
                    // HomeBaseActivity or the cast throws ClassCastException.
                    homeActivity = (HomeBaseActivity) getActivity();
                    if (dy == 0) {
                        if (firstScroll) {
                            homeActivity.onListScrollStopped();
                        }
                    } else {
                        firstScroll = true;
                        homeActivity.onListScrolled();
                    }
                }
                firstScroll = false;
                // The base listener gets the event after the home activity has been notified.
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void applyBlackMode() {
        // Black mode is applied only when the menu entry asks for it and the root view already
        // exists; otherwise the view keeps its normal look.
        if (menuChildEntity != null && currentView != null && menuChildEntity.isIs_black_mode()) {
            ScreenModeUtils.setBlackMode(currentView, 1);
        }
    }

    @Override
    protected NewItem getItem(int i) {
        return listAdapter.getItem(i);
    }

    @Override
    protected List<NewItem> getList() {
        return listAdapter.getList();
    }

    @Override
    protected int getCount() {
        return listAdapter.getCount();
    }

    @Override
    protected String getRefreshCacheKey() {
        // Both cache keys are the static prefixes themselves, so every instance of this fragment
        // shares one refresh key and one file key, whatever its menu.
        return refreshCacheKeyPrefix;
    }

    @Override
    protected String getFileCacheKey() {
        return fileCacheKeyPrefix;
    }

    @Override
    protected BaseSlideNewsView createSlideNewsView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // The count is whatever the adapter holds when afterViewInit runs. Both classify fields
        // fall back to empty strings when menuChildEntity is null.
        TRSExtrasBuilder builder = new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(listAdapter.getList().size())
                .classifyID(menuChildEntity == null ? "" : "" + menuChildEntity.getMenuid())
                .classifyName(menuChildEntity != null ? menuChildEntity.getName() : "");

        d_2.a().onEvent("A0010", builder.build());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        applyBlackMode();

        // Taken from pullToRefreshView, so super.initView must have set that view up before this
        // line.
        recyclerView = pullToRefreshView.getRefreshableView();

        listAdapter = new ShortVideoListAdapter(currentActivity);
        listAdapter.setOnItemClickListener(this);

        // Two spans, filled vertically, give the two-column staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(listAdapter);
        // Called after the adapter is set, so the listener is built around the fully configured
        // recycler view.
        setScrollListener();
    }

    @Override
    public void itemClick(int position, View itemView) {
        // Forwards to the inherited onItemClick, whose parameters come in the opposite order.
        onItemClick(itemView, position);
    }

    @Override
    protected void openNewsDetail(Context context, boolean hasSlideNews, int position) {
        // With no network, the method shows a toast and returns without opening anything.
        if (!AppUtil.isNetworkAvailable(context)) {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
            return;
        }
        List<NewItem> pageLists = new ArrayList<>();
        List<NewItem> defaultLists = getList();
        SlideNewsEntity slideNewsEntity = getSlideNewsEntity();
        // Slide items always go at the front of the combined list, but the index is shifted only
        // when hasSlideNews is true. For example, with 3 slide items and a click at grid position
        // 2, the index becomes 5, which is the third grid item after the slides.
        if (slideNewsEntity != null && slideNewsEntity.getLists() != null) {
            List<NewItem> slideNewsData = new ArrayList<>();
            slideNewsData.addAll(slideNewsEntity.getLists());
            if (hasSlideNews) {
                position += slideNewsData.size();
            }
            pageLists.addAll(slideNewsData);
        }
        pageLists.addAll(defaultLists);

        // The picked item is tagged with the parent menu id and the page source. The whole
        // combined list and the adjusted index then go to the detail activity.
        NewItem newItem = pageLists.get(position);
        newItem.setRootMenuId(menuChildEntity.getParentid());
        newItem.setPageSource(pageSource);

        ActivityUtils.startNewsDetailActivityWithList(currentActivity, position, pageLists, detailExtra);
    }

    @Override
    protected void onListLoaded(MenuListEntity data) {
        // The old-records report reads data.getList().getLists().size() directly, so it relies on
        // the loaded data having a non-null list.
        super.onListLoaded(data);
        reportOldRecordsEvent(data);
    }

    @Override
    protected void clearList() {
        listAdapter.clear();
    }

    @Override
    protected void appendList(List<NewItem> lists) {
        listAdapter.appendToList(lists);
    }

    @Override
    protected void onNewsListFetched(MenuListEntity data) {
        super.onNewsListFetched(data);
        // The refresh is reported only when the fetch returned at least one item. Null or empty
        // results send no event.
        if (data != null && data.getList() != null && data.getList().getLists() != null
                && data.getList().getLists().size() != 0) {
            reportRefreshEvent(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    /**
     * 拉取列表的新记录
     */
    private void reportRefreshEvent(MenuListEntity data) {
        TRSExtrasBuilder builder = new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(isListEmpty(data) ? 0 : data.getList().getLists().size())
                .classifyID(menuChildEntity == null ? "" : "" + menuChildEntity.getMenuid())
                .classifyName(menuChildEntity != null ? menuChildEntity.getName() : "");

        d_2.a().onEvent("A0011", builder.build());
    }

    /**
     * 拉取列表的老记录
     */
    private void reportOldRecordsEvent(MenuListEntity data) {
        TRSExtrasBuilder builder = new TRSExtrasBuilder()
                .eventName("拉取列表的老记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(data.getList().getLists().size())
                .classifyID(menuChildEntity == null ? "" : "" + menuChildEntity.getMenuid())
                .classifyName(menuChildEntity != null ? menuChildEntity.getName() : "");

        d_2.a().onEvent("A0012", builder.build());
    }
}
