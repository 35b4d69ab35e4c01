package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/** Like {@link CmsSubscriber}, but a failure arrives as the exception (a refused answer carries the server's message). */
public abstract class ErrorInfoSubscriber<T> extends Subscriber<T> {

    public ErrorInfoSubscriber(Context context) {
    }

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
