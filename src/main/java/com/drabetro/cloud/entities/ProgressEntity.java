package com.drabetro.cloud.entities;

/**
 * Posted on EventBus while the short-video seek bar moves; progress is true when the user drags it.
 */
public class ProgressEntity {
    private boolean progress;

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }
}
