package com.zt.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

/**
 * Pauses image loading while the list is dragged or flung (per the two flags) and resumes it when the
 * list rests; then the first row whose video container (id list_video_container, url as its tag) is
 * wholly shown starts playing. The playing video is released once its row leaves the list.
 */
public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {

    private final RequestManager requestManager;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, RequestManager requestManager,
                                             boolean pauseOnScroll, boolean pauseOnFling) {
        this.requestManager = requestManager;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            requestManager.resumeRequests();
            playFirstShown(recyclerView);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && pauseOnScroll
                || newState == RecyclerView.SCROLL_STATE_SETTLING && pauseOnFling) {
            requestManager.pauseRequests();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // gone, scrolled out, or its row recycled for another item
        IjkVideoPlayerManager manager = IjkVideoPlayerManager.getInstance();
        ViewGroup playing = manager.getPlayingContainer();
        if (playing != null && (!playing.isShown() || !playing.getLocalVisibleRect(new Rect())
                || !manager.getPlayingUrl().equals(playing.getTag()))) {
            manager.release();
        }
    }

    private void playFirstShown(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View container = recyclerView.getChildAt(i).findViewById(R.id.list_video_container);
            Rect shown = new Rect();
            if (container instanceof ViewGroup && container.getTag() instanceof String
                    && container.getLocalVisibleRect(shown) && shown.height() == container.getHeight()) {
                if (container != IjkVideoPlayerManager.getInstance().getPlayingContainer()) {
                    IjkVideoPlayerManager.getInstance().play((ViewGroup) container, (String) container.getTag());
                }
                return;
            }
        }
    }
}
