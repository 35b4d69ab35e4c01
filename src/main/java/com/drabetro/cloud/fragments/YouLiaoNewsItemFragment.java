/*
 * Loads a menu's news list page by page through requestMoreList into a refreshable list, and shows
 * the slide news as a header. The subclass owns the items through getList, appendList, clearList
 * and getCount. afterViewInit first shows the cached first page from a file. It then asks for page
 * 1 again unless the list has items and was refreshed within the last minute. Every answer goes
 * through showPage, which clears the list on page 1, sets the slide header, appends items and sets
 * the no-more-data mark. Page 1 answers are also written to the cache file, and their time is
 * saved in the "news_list" preferences.
 */
package com.drabetro.cloud.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A home tab's news list (argument "entity": its MenuChildEntity): the menu's list page by page, pull to refresh,
 * the first page cached under the subclass's keys, and the slide news of the first page as a header.
 */
public abstract class YouLiaoNewsItemFragment<T extends RecyclerView> extends BaseFragment implements OnRefreshLoadMoreListener {
    /** A list refreshed this recently opens from its cache without asking again. */
    private static final long REFRESH_INTERVAL = 60 * 1000;
    protected MenuChildEntity menuChildEntity;
    protected String pageSource;
    /**
     * Extras for the detail screens. pageSource is put in during initData even when it is null.
     */
    protected Bundle detailExtra = new Bundle();
    protected PullToRefreshView<T> pullToRefreshView;
    private LoadingView loadingView;
    private BaseSlideNewsView slideNewsView;
    private SlideNewsEntity slideNewsEntity;
    /**
     * The last page that brought items. Load more asks for page + 1, and an empty page leaves it
     * as it was. After page 3, for example, load more asks for 4; if 4 is empty, the next load
     * more asks for 4 again.
     */
    private int page = 1;

    /** The refresh layout and the list inside it. */
    public static class PullToRefreshView<T extends RecyclerView> {
        private final SmartRefreshLayout refreshLayout;
        private final T refreshableView;

        PullToRefreshView(SmartRefreshLayout refreshLayout, T refreshableView) {
            this.refreshLayout = refreshLayout;
            this.refreshableView = refreshableView;
        }

        public T getRefreshableView() {
            return refreshableView;
        }

        /**
         * Adds rather than replaces, so each call stacks another listener.
         */
        public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
            refreshableView.addOnScrollListener(listener);
        }
    }

    protected abstract NewItem getItem(int position);

    protected abstract List<NewItem> getList();

    protected abstract int getCount();

    /**
     * The menu id is appended to this prefix to make the preference key, so each menu keeps its
     * own refresh time.
     */
    protected abstract String getRefreshCacheKey();

    /**
     * The menu id is appended here too, giving each menu its own cache file in the app's files
     * directory.
     */
    protected abstract String getFileCacheKey();

    protected abstract BaseSlideNewsView createSlideNewsView();

    protected abstract void clearList();

    protected abstract void appendList(List<NewItem> lists);

    /**
     * Called with false for taps on slides and true for taps on list items; position is the index
     * within whichever one was tapped.
     */
    protected abstract void openNewsDetail(Context context, boolean hasSlideNews, int position);

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuChildEntity = (MenuChildEntity) getArguments().getSerializable("entity");
            pageSource = getArguments().getString("pageSource");
        }
        // Runs even when there are no arguments, storing a null pageSource.
        detailExtra.putString("pageSource", pageSource);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        // Retry from the failed state reloads page 1.
        loadingView.setFailedClickListener(() -> {
            loadingView.showLoading();
            loadPage(1);
        });
        SmartRefreshLayout refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The view must be of the subclass's type T, and also a RecyclerViewWithHeaderFooter,
        // because the header is added through that type below.
        pullToRefreshView = new PullToRefreshView<>(refreshLayout, (T) findView(R.id.recycler_view));
        slideNewsView = createSlideNewsView();
        // Hidden until a page 1 with slides arrives.
        slideNewsView.setVisibility(View.GONE);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(true); // across the columns of a grid
        slideNewsView.setLayoutParams(params);
        ((RecyclerViewWithHeaderFooter) pullToRefreshView.getRefreshableView()).addHeaderView(slideNewsView);
    }

    @Override
    protected void afterViewInit() {
        File cache = cacheFile();
        // Reads 0 when the list was never refreshed, so the age test below passes and page 1
        // loads.
        long refreshed = currentActivity.getSharedPreferences("news_list", Context.MODE_PRIVATE).getLong(getRefreshCacheKey() + menuId(), 0);
        if (cache.exists()) {
            try {
                // Cached text goes through the same showPage as a page 1 from the network, so it
                // also clears the list and sets the slides.
                showPage(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8), 1);
            } catch (Exception e) {
                // A cache that cannot be read or parsed is deleted. If it left the list empty, the
                // count test below then loads page 1.
                cache.delete();
            }
        }
        if (getCount() == 0) loadingView.showLoading();
        // Example: with cached items shown and a last refresh 30 s ago, 30000 ms is not over
        // 60000, so nothing is sent. At 90 s, page 1 is requested behind the cached list.
        if (getCount() == 0 || System.currentTimeMillis() - refreshed > REFRESH_INTERVAL) loadPage(1);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one that brought items.
        loadPage(page + 1);
    }

    private int menuId() {
        // A null entity gives 0, which is then used in both cache keys and the request.
        return menuChildEntity == null ? 0 : menuChildEntity.getMenuid();
    }

    private File cacheFile() {
        return new File(currentActivity.getFilesDir(), getFileCacheKey() + menuId());
    }

    private void loadPage(final int pageIndex) {
        // The menu id goes in as a string and the two further string arguments are empty; the raw
        // answer comes back as a String so it can be cached as it is.
        CTMediaCloudRequest.getInstance().requestMoreList(pageIndex, 20, "" + menuId(), "", "", String.class,
                new CmsSubscriber<String>(currentActivity) {
                    @Override
                    public void onSuccess(String raw) {
                        // Both finish calls run on every answer, since either a pull or a load
                        // more may be in progress.
                        pullToRefreshView.refreshLayout.finishRefresh();
                        pullToRefreshView.refreshLayout.finishLoadMore();
                        // showPage runs before the cache write, so an answer that fails to parse
                        // there is never stored.
                        MenuListEntity data = showPage(raw, pageIndex);
                        if (pageIndex == 1) {
                            try (FileOutputStream out = new FileOutputStream(cacheFile())) {
                                out.write(raw.getBytes(StandardCharsets.UTF_8));
                            } catch (Exception e) {
                                // A failed write removes the partial file, so the next open does
                                // not read half an answer.
                                cacheFile().delete();
                            }
                            // The refresh time is stored even when the write failed, so the
                            // one-minute skip still applies to the next open.
                            currentActivity.getSharedPreferences("news_list", Context.MODE_PRIVATE).edit()
                                    .putLong(getRefreshCacheKey() + menuId(), System.currentTimeMillis()).apply();
                            // May receive null data when the answer had no usable page.
                            onNewsListFetched(data);
                        }
                        // Called only for pages with items, page 1 included.
                        if (!isListEmpty(data)) onListLoaded(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        pullToRefreshView.refreshLayout.finishRefresh();
                        pullToRefreshView.refreshLayout.finishLoadMore();
                        // With items on screen, a failure only ends the refresh animation; the
                        // failed state shows only when the list is empty.
                        if (getCount() == 0) loadingView.showFailed();
                    }
                });
    }

    /** Shows a page of the list (page 1 replaces it, with its slides); the no-more-data mark follows nextpage. */
    private MenuListEntity showPage(String raw, int pageIndex) {
        JSONObject json = JSON.parseObject(raw);
        // Text that parses to a null object gives null data, which is handled as an empty page.
        MenuListEntity data = json == null ? null : json.toJavaObject(MenuListEntity.class);
        if (pageIndex == 1) {
            // Page 1 clears the list first, so a cached or earlier list never mixes with the new
            // first page.
            clearList();
            slideNewsEntity = json == null ? null : json.getObject("slide", SlideNewsEntity.class);
            // Slides count only when the "slide" object has a non-empty lists.
            boolean slides = slideNewsEntity != null && slideNewsEntity.getLists() != null && !slideNewsEntity.getLists().isEmpty();
            if (slides) slideNewsView.setSlideNews(slideNewsEntity.getLists(), position -> openNewsDetail(currentActivity, false, position));
            slideNewsView.setVisibility(slides ? View.VISIBLE : View.GONE);
        }
        if (!isListEmpty(data)) {
            appendList(data.getList().getLists());
            // The page counter moves only when this page brought items.
            page = pageIndex;
        }
        // nextpage true keeps load more on; a missing page or nextpage false turns it off.
        pullToRefreshView.refreshLayout.setNoMoreData(data == null || data.getList() == null || !data.getList().isNextpage());
        // Uses the total count after appending, so an empty page 2 keeps the earlier items on
        // screen.
        if (getCount() == 0) loadingView.showEmpty();
        else loadingView.hideLoading();
        return data;
    }

    public void onItemClick(View view, int position) {
        // List items open with hasSlideNews true, which is the reverse of the slide taps.
        openNewsDetail(currentActivity, true, position);
    }

    protected SlideNewsEntity getSlideNewsEntity() {
        // Null before any page 1; after a page 1 without slides it is null or a slide object with
        // no entries.
        return slideNewsEntity;
    }

    protected boolean isListEmpty(MenuListEntity data) {
        // Each level is checked in turn, so any missing layer counts as empty rather than
        // throwing.
        return data == null || data.getList() == null || data.getList().getLists() == null || data.getList().getLists().isEmpty();
    }

    /** Each page loaded. */
    protected void onListLoaded(MenuListEntity data) {
    }

    /** The result of a refresh (page 1). */
    protected void onNewsListFetched(MenuListEntity data) {
    }
}
