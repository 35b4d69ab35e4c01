package com.zt.player;

import android.view.ViewGroup;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The list video that is playing: one at a time, in the container of its row, on the served player.
 */
public class IjkVideoPlayerManager {

    private static IjkVideoPlayerManager instance;

    private VideoView videoView;
    private ViewGroup container;
    private String url;

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    /** Plays {@code url} in {@code container}, releasing the video that played before. */
    public void play(ViewGroup container, String url) {
        release();
        videoView = new VideoView(container.getContext());
        videoView.setUrl(url);
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.container = container;
        this.url = url;
        videoView.start();
    }

    /** The container of the playing video, null when none plays. */
    public ViewGroup getPlayingContainer() {
        return container;
    }

    public String getPlayingUrl() {
        return url;
    }

    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.release();
            container.removeView(videoView);
            videoView = null;
            container = null;
            url = null;
        }
    }
}
