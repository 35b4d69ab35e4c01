package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Receives a CMS answer on the main thread: the parsed data (null when the server sends none), or the
 * message of an HTTP error, a refused answer or a failed connection.
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {

    public CmsSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
