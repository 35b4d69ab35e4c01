/*
 * Overlay control for a video player. The player hands over a ControlWrapper through attach and
 * then pushes play states and progress to this view. Dragging the seek bar pauses those progress
 * updates, shows the preview time and seeks on release. Every progress change posts a
 * ProgressEntity on EventBus saying whether the user is dragging. A tap within the touch slop
 * toggles play, and finished playback calls the play-next listener.
 */
package com.drabetro.cloud.tiktok.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabetro.cloud.entities.ProgressEntity;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class TikTokView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach. The seek bar callbacks, toggleFullScreen and the playing state use it without
     * a null check, so it must be attached before the user drags or playback starts.
     */
    private ControlWrapper controlWrapper;

    private ImageView thumbView;

    private ImageView backView;

    private TextView playedTimeView;

    private TextView totalTimeView;

    private RelativeLayout bottomLayout;

    private ImageView fullView;


    private ImageView playButton;

    private SeekBar progressBar;

    private TextView progressText;

    private TextView totalText;

    private LinearLayout progressLayout;

    private ImageView castView;


    private CloseListener closeListener;

    private CastListener castListener;

    public PlayNextListener playNextListener;

    /**
     * When true, each progress update rewrites both total-time labels; nothing in this class
     * changes it.
     */
    boolean showTotalTime = true;

    public interface CloseListener {
        void onClose();
    }

    public interface CastListener {
        void onCast();
    }

    public interface PlayNextListener {
        void onPlayNext();
    }

    /**
     * Where the current touch went down, in whole pixels, used to decide on ACTION_UP whether the
     * gesture was a tap.
     */
    private int downX, downY;

    private int touchSlop;

    /**
     * True from the start to the end of a seek-bar drag; setProgress ignores player updates
     * meanwhile so they don't move the thumb under the finger.
     */
    private boolean seeking;

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);

        thumbView = findViewById(R.id.iv_thumb);
        backView = findViewById(R.id.iv_back);
        playedTimeView = findViewById(R.id.tv_oning_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        bottomLayout = findViewById(R.id.rl_bottom);
        fullView = findViewById(R.id.iv_full);
        playButton = findViewById(R.id.play_btn);
        progressBar = findViewById(R.id.seekBar);
        progressText = findViewById(R.id.tv_progress);
        totalText = findViewById(R.id.tv_total);
        progressLayout = findViewById(R.id.ll_on_progress);
        castView = findViewById(R.id.cast_iv);

        castView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before the cast icon is tapped.
                castListener.onCast();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        // Tapping anywhere toggles play; onTouchEvent calls performClick to reach this handler.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scales the bar position to the video's time: duration 200000 ms, progress 50 and
                // max 200 give 50000, shown as "00:50". Because setProgress sets max to the
                // duration, progress is normally already in milliseconds.
                long newPosition = (controlWrapper.getDuration() * progress) / seekBar.getMax();
                ProgressEntity entity = new ProgressEntity();
                // Only user drags show the preview overlay; changes made in code hide it. Both
                // kinds post an event.
                if (fromUser) {
                    entity.setProgress(true);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressText.setText(formatTime(newPosition) + " ");
                } else {
                    entity.setProgress(false);
                    progressLayout.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(entity);
                playedTimeView.setText(formatTime(newPosition));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Stopping the wrapper's progress updates and control fade-out keeps the bar still
                // and the controls visible during the drag.
                controlWrapper.stopProgress();
                controlWrapper.stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only on release, then restarts the progress updates and the fade-out
                // stopped in onStartTrackingTouch.
                long newPosition = (controlWrapper.getDuration() * seekBar.getProgress()) / seekBar.getMax();
                controlWrapper.seekTo((int) newPosition);
                seeking = false;
                controlWrapper.startProgress();
                controlWrapper.startFadeOut();
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    /**
     * Turns milliseconds into "mm:ss", or "hh:mm:ss" when there are hours, with two-digit parts:
     * 65000 gives "01:05" and 3725000 gives "01:02:05". Hours are taken modulo one day, so 25
     * hours shows as 01.
     */
    public static String formatTime(long time) {
        String timeStr = null;

        long hour = 0;
        long minute = 0;
        long second = 0;
        //时间戳转换成时、分、秒
        hour = time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        minute = time % (1000 * 60 * 60) / (1000 * 60);
        second = time % (1000 * 60) / 1000;

        //拼接时间格式
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        // Drops the hour part only when it is zero, so times under an hour stay short.
        if (hour != 0) {
            timeStr = hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            timeStr = minuteStr + ":" + secondStr;
        }

        return timeStr;
    }


    public CloseListener getCloselistener() {
        return closeListener;
    }

    public CastListener getListener() {
        return castListener;
    }

    public PlayNextListener getPlayNext() {
        return playNextListener;
    }

    public void toggleFullScreen(Activity activity) {
        controlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {

            case VideoView.STATE_IDLE:
                // Idle shows the thumbnail. Playing restarts the progress updates and hides the
                // thumbnail and play button. Paused shows the play button.
                thumbView.setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                controlWrapper.startProgress();
                thumbView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumbView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                //do next video
                playNextListener.onPlayNext();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

        // The bar's max is set to the duration, so progress is the position in milliseconds; a
        // duration of zero or less disables the bar without changing it.
        if (seeking) return;
        if (progressBar != null) {
            if (duration > 0) {
                progressBar.setMax(duration);
                progressBar.setEnabled(true);
                progressBar.setProgress(position);
                playedTimeView.setText(formatTime(position));

            } else {
                progressBar.setEnabled(false);
            }
            // Forces a full bar when the player reports the position equal to the duration.
            if (position == duration) {
                progressBar.setProgress(duration);
            }
            int percent = controlWrapper.getBufferedPercentage();
            if (showTotalTime) {
                totalTimeView.setText(formatTime(duration));
                totalText.setText("/ " + formatTime(duration));
            }
            // From 95 percent buffered the secondary bar fills completely; below that it scales,
            // for example 40 percent of max 200000 gives 80000.
            if (percent >= 95) {
                progressBar.setSecondaryProgress(progressBar.getMax());
            } else {
                progressBar.setSecondaryProgress(percent * progressBar.getMax() / 100);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN returns true so that the matching ACTION_UP is delivered. ACTION_UP counts
        // as a tap only if the finger moved less than the slop on both axes, for example 10 and 5
        // pixels against a slop of 24. Every other case returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    public void setCloselistener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setListener(CastListener castListener) {
        this.castListener = castListener;
    }

    public void setPlayNext(PlayNextListener playNextListener) {
        this.playNextListener = playNextListener;
    }
}
