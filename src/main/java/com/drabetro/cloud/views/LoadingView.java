package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wondertek.cj_yun.R;

/**
 * An overlay over a screen's content with a loading, an empty and a failed state; the content state hides
 * it. The loading flag is set by the loading state (or setIsLoading) and cleared by every other state.
 * Each state answers to several names; the short forms call the fullest.
 */
public class LoadingView extends FrameLayout {
    private final View progress;
    private final View empty;
    private final View failed;
    private boolean loading;
    private OnFailedClickListener failedClickListener;

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.core_loading_view, this);
        progress = findViewById(R.id.loading_progress);
        empty = findViewById(R.id.loading_empty);
        failed = findViewById(R.id.loading_failed);
        failed.setOnClickListener(v -> {
            if (failedClickListener != null) {
                failedClickListener.onFailedClick();
            }
        });
    }

    private void show(View state, boolean isLoading) {
        loading = isLoading;
        setVisibility(state == null ? GONE : VISIBLE);
        progress.setVisibility(state == progress ? VISIBLE : GONE);
        empty.setVisibility(state == empty ? VISIBLE : GONE);
        failed.setVisibility(state == failed ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(progress, true);
    }

    public void startLoading() {
        showLoading();
    }

    /** The content state: hides the overlay. */
    public void showSuccessView() {
        show(null, false);
    }

    public void showSuccess() {
        showSuccessView();
    }

    public void loadSuccess() {
        showSuccessView();
    }

    public void showContent() {
        showSuccessView();
    }

    public void hideLoading() {
        showSuccessView();
    }

    public void stopLoading() {
        showSuccessView();
    }

    public void showFailedView() {
        show(failed, false);
    }

    public void showFailed() {
        showFailedView();
    }

    public void loadFailed() {
        showFailedView();
    }

    public void showError() {
        showFailedView();
    }

    public void showEmptyView() {
        show(empty, false);
    }

    public void showEmpty() {
        showEmptyView();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public void setFailedClickListener(OnFailedClickListener failedClickListener) {
        this.failedClickListener = failedClickListener;
    }
}
