package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/** Follows a file upload on the main thread: progress (total is always &gt; 0), then the server's entity or the failure. */
public abstract class UploadSubscriber<T> extends Subscriber<T> {

    public abstract void onLoading(long current, long total);

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable exception);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }
}
