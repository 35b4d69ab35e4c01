/*
 * Wraps a VideoView with a play/pause label, a seek bar, and full-screen and back buttons, and
 * drives the UI from the player's state callbacks. When the video is prepared, it sizes the seek
 * bar to the duration and jumps to any position VideoRecordDao kept for the URL. When playing
 * starts, it runs a once-a-second progress loop. On completion, it fills the bar and clears the
 * saved position. Positions are saved on pause and on release(true). setVideoPath must come before
 * start, which does nothing while url is null.
 */
package com.drabetro.cloud.curriculum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.helper.VideoRecordDao;
import com.wondertek.cj_yun.R;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The course player: DKPlayer's VideoView with the course's own controls (play/pause, seek bar, full
 * screen, back). Times are int milliseconds. The position is kept per URL (VideoRecordDao) and resumed
 * when the video is prepared again.
 */
public class CourseVideoView extends FrameLayout {

    public interface ReplayListener {
        void onReplay();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnBackBtnClick {
        void onClick();
    }

    private final VideoView videoView;
    private final TextView playView;
    private final SeekBar seekBar;
    private String url;
    private boolean fullScreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private ReplayListener replayListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnBackBtnClick backBtnClick;

    /**
     * The runnable posts itself again every second only while playing, so the loop stops on its
     * own after a pause or completion.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(getCurrentPosition());
            if (isPlaying()) postDelayed(this, 1000);
        }
    };

    public CourseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.course_video_view, this);
        videoView = findViewById(R.id.course_video_surface);
        playView = findViewById(R.id.course_video_play);
        seekBar = findViewById(R.id.course_video_seek);
        playView.setOnClickListener(v -> handleStartBtnClick());
        findViewById(R.id.course_video_full).setOnClickListener(v -> handleFullScreenBtnClick());
        findViewById(R.id.course_video_back).setOnClickListener(v -> {
            if (backBtnClick != null) backBtnClick.onClick();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeking happens only when the finger lifts, so dragging moves the thumb without
                // seeking the player at each step.
                seekTo(bar.getProgress());
            }
        });
        videoView.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Every state except playing shows the play label, including preparing and error
                // states.
                playView.setText(playState == VideoView.STATE_PLAYING ? R.string.course_pause : R.string.course_play);
                if (playState == VideoView.STATE_PREPARED) {
                    seekBar.setMax(getDuration());
                    // The saved position is looked up by the url that setVideoPath set. A value of
                    // 0 means nothing was kept, so playback starts from the beginning.
                    int saved = VideoRecordDao.getPosition(getContext(), url);
                    if (saved > 0) seekTo(saved);
                    if (preparedListener != null) preparedListener.onPrepared();
                } else if (playState == VideoView.STATE_PLAYING) {
                    // Any pending copy is removed before posting, so repeated playing states never
                    // start two loops.
                    removeCallbacks(progressUpdater);
                    post(progressUpdater);
                } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    seekBar.setProgress(seekBar.getMax());
                    // A finished video's position is dropped so the next prepare starts from 0
                    // instead of the end.
                    VideoRecordDao.resetPosition(getContext(), url);
                    if (completionListener != null) completionListener.onCompletion();
                }
            }
        });
    }

    public void setReplayListener(ReplayListener listener) {
        replayListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setmOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnBackBtnClick(OnBackBtnClick listener) {
        backBtnClick = listener;
    }

    /** Whether the member may drag the seek bar. */
    public void setSupportProgress(boolean support) {
        seekBar.setEnabled(support);
    }

    public void showProgress(boolean show) {
        seekBar.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** A live stream: no progress and no seeking. */
    public void setLiveStyle() {
        showProgress(false);
        setSupportProgress(false);
    }

    public void setVideoPath(String path) {
        // The previous video is released without saving its position; call release(true) first to
        // keep it.
        videoView.release();
        url = path;
        videoView.setUrl(path);
    }

    /** As a tap on play: starts, pauses, resumes, or replays a finished video. */
    public void handleStartBtnClick() {
        int state = videoView.getCurrentPlayState();
        // Completion is checked before isPlaying, so a finished video replays instead of going
        // through start; the replay listener hears of it before the player restarts.
        if (state == VideoView.STATE_PLAYBACK_COMPLETED) {
            if (replayListener != null) replayListener.onReplay();
            videoView.replay(true);
        } else if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /** Starts or resumes the set video; does nothing without one. */
    public void start() {
        if (url != null) videoView.start();
    }

    public void pause() {
        // The position is saved before the pause.
        savePosition();
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(int ms) {
        videoView.seekTo(ms);
        // The bar moves at once instead of waiting for the progress loop, which does not run while
        // paused.
        seekBar.setProgress(ms);
    }

    public int getDuration() {
        // The duration is narrowed from long to int milliseconds; about 24.8 days (2^31 ms) is the
        // longest that fits.
        return (int) videoView.getDuration();
    }

    public int getCurrentPosition() {
        return (int) videoView.getCurrentPosition();
    }

    /** Stops the video and drops it; keepPosition keeps where it stood for the next play of its URL. */
    public void release(boolean keepPosition) {
        // The position is either kept or erased, then the player is dropped and url cleared, so
        // start does nothing until setVideoPath runs again.
        if (keepPosition) {
            savePosition();
        } else if (url != null) {
            VideoRecordDao.resetPosition(getContext(), url);
        }
        videoView.release();
        url = null;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Moves the player over the whole window, or back to its place. */
    public void handleFullScreenBtnClick() {
        if (fullScreen) {
            ((ViewGroup) getParent()).removeView(this);
            // The view goes back into the recorded parent at its old index with its old layout
            // params, so its siblings keep their order.
            normalParent.addView(this, normalIndex, normalParams);
        } else {
            ViewGroup window = (ViewGroup) getRootView();
            // The parent, index and params are recorded before the view is removed, so the way
            // back can restore them.
            normalParent = (ViewGroup) getParent();
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
            window.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        fullScreen = !fullScreen;
    }

    public void onDestroy() {
        // The position is kept, then the pending progress update is removed so it does not run
        // against the released player.
        release(true);
        removeCallbacks(progressUpdater);
    }

    private void savePosition() {
        int state = videoView.getCurrentPlayState();
        // Nothing is saved without a URL, after completion (which reset the record) or at position
        // 0. A pause at 0 therefore leaves any older saved position in place.
        if (url != null && state != VideoView.STATE_PLAYBACK_COMPLETED && getCurrentPosition() > 0) {
            VideoRecordDao.savePosition(getContext(), url, getCurrentPosition());
        }
    }
}
