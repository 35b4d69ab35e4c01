/*
 * Shows a vertical, snapping list of short videos in which only the page at rest plays, using one
 * VideoView that is moved from page to page. The video list and start index come as intent extras,
 * and initData marks liked and locally collected items from SQLite before the pages are built.
 * Each time scrolling settles, startPlay moves the player into the snapped page, gives that page's
 * view to the controller and starts its url, resuming from a saved position. Like, collect and
 * comment taps update the item, the server or the local tables, and then rebind only that page.
 */
package com.drabetro.cloud.tiktok;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.NewCommentListActitivy;
import com.drabetro.cloud.activities.ShortVideoCommentActitivy;
import com.drabetro.cloud.adapters.TikTokVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.helper.CollectHelper;
import com.drabetro.cloud.helper.VideoRecordDao;
import com.drabetro.cloud.helper.ZanQuery;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import orm.sqlite.core.dao.DbManager;
import orm.sqlite.core.dao.SqliteHelper;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.ProgressManager;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The short-video pager: one page per video, swiped up and down; the current page plays and keeps its position.
 * Started through ActivityUtils with the list and the tapped position.
 */
public class TikTokActivity extends BaseFragmentActivity {
    /**
     * Intent extra keys: LIST holds a serializable List of NewItem, and POSITION holds the index
     * to open at.
     */
    public static final String LIST = "list";
    public static final String POSITION = "position";

    private List<NewItem> items;
    private int startPosition;
    /**
     * Index of the page the player is in. It starts at -1 so the first startPlay call is never
     * skipped as a repeat.
     */
    private int current = -1;
    private RecyclerView pager;
    private LinearLayoutManager layoutManager;
    private TikTokVideoAdapter adapter;
    /**
     * One player is reused for every page, and startPlay moves it into whichever page is current.
     */
    private VideoView videoView;
    private BaseVideoController controller;

    /** The player's controller: no views of its own; each page's TikTokView is its control component. */
    static class TikTokController extends BaseVideoController {
        TikTokController(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public boolean showNetWarning() {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves an empty list, so the adapter and the loop below still work.
        items = (List<NewItem>) getIntent().getSerializableExtra(LIST);
        if (items == null) items = new ArrayList<>();
        startPosition = getIntent().getIntExtra(POSITION, 0);
        SqliteHelper<ZanData> zans = new SqliteHelper<>(this);
        // The local collects table is read only when no member id is set. When signed in,
        // refreshCollected asks the server for each page instead.
        SqliteHelper<CollectData> collects = AccountUtils.getMemberId(this).isEmpty() ? new SqliteHelper<>(this) : null;
        for (NewItem item : items) {
            // Marks items already liked on this device, so their like state shows from the start.
            if (ZanQuery.queryZanByContent(this, zans, item.getContentid(), item.getSiteid())) item.setIs_digged(1);
            // A row in the collects table with the same contentid marks the item as collected.
            if (collects != null && DbManager.getInstance(this).exists(collects, CollectData.class, "collects",
                    " where contentid = ?", new String[]{item.getContentid()})) item.setIs_collected(1);
        }
    }

    @Override
    protected void initView() {
        pager = findView(R.id.tiktok_pager);
        layoutManager = new LinearLayoutManager(this) {
            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                // the pages above and below are laid out too: binding them queues their videos for preloading
                extraLayoutSpace[0] = extraLayoutSpace[1] = pager.getHeight();
            }
        };
        pager.setLayoutManager(layoutManager);
        pager.setItemAnimator(null); // a changed page is bound again in place, its player stays
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Snapping brings each scroll to rest on a single full page, which the idle listener then
        // finds.
        snapHelper.attachToRecyclerView(pager);
        adapter = new TikTokVideoAdapter(this, R.layout.item_tiktok_video, items);
        // Only these three child views report clicks, and the listener below treats any click that
        // is neither like nor collect as the comment button.
        adapter.addChildClickViewIds(R.id.iv_like, R.id.iv_collection, R.id.ll_comment);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.iv_like) like(position);
            else if (view.getId() == R.id.iv_collection) collect(position);
            else openComments(position);
        });
        pager.setAdapter(adapter);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View page = snapHelper.findSnapView(layoutManager);
                // Playback starts only when scrolling is idle. startPlay ignores the position it
                // already plays, so settling back on the same page keeps the video running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page != null) startPlay(layoutManager.getPosition(page));
            }
        });
        videoView = new VideoView(this);
        // Progress is kept per url through VideoRecordDao, so reopening a video resumes where it
        // was left.
        videoView.setProgressManager(new ProgressManager() {
            @Override
            public void saveProgress(String url, long progress) {
                // A progress of 0 clears the record instead of storing 0, and any other value is
                // stored cast to int.
                if (progress == 0) VideoRecordDao.resetPosition(activity, url);
                else VideoRecordDao.savePosition(activity, url, (int) progress);
            }

            @Override
            public long getSavedProgress(String url) {
                return VideoRecordDao.getPosition(activity, url);
            }
        });
        controller = new TikTokController(this);
        videoView.setVideoController(controller);
    }

    @Override
    protected void afterViewInit() {
        // Jumps without animation so the start page is laid out.
        layoutManager.scrollToPosition(startPosition);
        // Posted so it runs after that layout. Before layout, findViewByPosition returns null and
        // startPlay would do nothing.
        pager.post(() -> startPlay(startPosition));
    }

    @Override
    public void onClick(View v) {
    }

    /** Moves the player into the page at position and starts it there, from its kept position. */
    void startPlay(final int position) {
        // This is null while the page is not laid out, and then nothing changes, including
        // current.
        View page = layoutManager.findViewByPosition(position);
        if (position == current || page == null) return;
        current = position;
        // The cast assumes the page's tag holds its TikTokHolder.
        TikTokVideoAdapter.TikTokHolder holder = (TikTokVideoAdapter.TikTokHolder) page.getTag();
        // The player is released and detached from its old page first, because a View can have
        // only one parent and addView would otherwise throw.
        videoView.release();
        if (videoView.getParent() != null) ((ViewGroup) videoView.getParent()).removeView(videoView);
        holder.tikTokView.setCloselistener(this::finish);
        holder.tikTokView.setListener(() -> ToastUtils.show(activity, getString(R.string.video_cast_none)));
        // Scrolls to the next page unless this is the last one. When that scroll settles, the idle
        // listener starts the next video.
        holder.tikTokView.setPlayNext(() -> {
            if (position + 1 < items.size()) pager.smoothScrollToPosition(position + 1);
        });
        // Only the current page's TikTokView stays attached as a control component, so earlier
        // pages stop getting player state.
        controller.removeAllControlComponent();
        controller.addControlComponent(holder.tikTokView, true);
        // Index 0 places the video under the container's other children, so the page's controls
        // draw on top.
        holder.container.addView(videoView, 0);
        videoView.setUrl(items.get(position).getVideo());
        videoView.start();
        // The collect state is checked again each time a page starts playing.
        refreshCollected(position);
    }

    private void refreshCollected(final int position) {
        final NewItem item = items.get(position);
        if (AccountUtils.getMemberId(this).isEmpty()) return; // the local collects hold the state
        CollectHelper.isCollected(item.getContentid(), item.getSiteid(), item.getAppid(), item.getTitle(), item.getUrl(),
                new CmsSubscriber<Collection>(this) {
                    @Override
                    public void onSuccess(Collection collection) {
                        int collected = collection != null && collection.isCollected() ? 1 : 0;
                        // Rebinds only when the server's answer differs from the current flag.
                        if (collected != item.getIs_collected()) {
                            item.setIs_collected(collected);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    private void like(final int position) {
        final NewItem item = items.get(position);
        // A like cannot be undone here, so tapping a liked item only shows a toast.
        if (item.getIs_digged() == 1) {
            ToastUtils.show(this, getString(R.string.video_liked));
            return;
        }
        CollectHelper.diggItem(this, item, new CmsSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                // Stored locally only after the server succeeds, so initData marks the item as
                // liked next time.
                new SqliteHelper<ZanData>(activity).insert(new ZanData(item.getUrl(), item.getContentid(), item.getSiteid()));
                item.setIs_digged(1);
                // The count is raised by one on the item itself instead of reloading it.
                item.setDigg(item.getDigg() + 1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(activity, msg);
            }
        });
    }

    /** Signed in, the collect goes to the server; else it is kept in the local collects until synced. */
    private void collect(final int position) {
        final NewItem item = items.get(position);
        // The state before the tap decides the action: a collected item is removed, anything else
        // is added.
        final boolean collected = item.getIs_collected() == 1;
        if (AccountUtils.getMemberId(this).isEmpty()) {
            SqliteHelper<CollectData> collects = new SqliteHelper<>(this);
            CollectData data = new CollectData();
            data.setContentid(item.getContentid());
            if (collected) {
                // Only contentid is set on data before this delete.
                collects.delete(data);
            } else {
                data.setSiteid(item.getSiteid());
                data.setAppid(item.getAppid());
                data.setTitle(item.getTitle());
                data.setThumb(item.getThumb());
                data.setUrl(item.getUrl());
                data.setVideo(item.getVideo());
                collects.insert(data);
            }
            // Offline, the change shows at once, with no server call.
            collected(item, position, !collected);
            return;
        }
        CmsSubscriber<Object> subscriber = new CmsSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                // When signed in, the item changes only after the server confirms, and a failure
                // just shows the message.
                collected(item, position, !collected);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(activity, msg);
            }
        };
        if (collected) {
            CollectHelper.cancelCollect(item.getContentid(), item.getSiteid(), item.getAppid(), item.getTitle(), item.getUrl(), subscriber);
        } else {
            CollectHelper.collectItem(this, item, subscriber);
        }
    }

    private void collected(NewItem item, int position, boolean collected) {
        item.setIs_collected(collected ? 1 : 0);
        // Clamped at zero, so removing from a count of 0 gives 0, not -1.
        item.setCollection(Math.max(0, item.getCollection() + (collected ? 1 : -1)));
        adapter.notifyItemChanged(position);
    }

    private void openComments(int position) {
        NewItem item = items.get(position);
        startActivity(new Intent(this, ShortVideoCommentActitivy.class)
                .putExtra(NewCommentListActitivy.SOURCE_ID, item.getContentid())
                .putExtra(NewCommentListActitivy.TITLE, item.getTitle()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing with the activity stops playback in the background, and onResume continues it.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
