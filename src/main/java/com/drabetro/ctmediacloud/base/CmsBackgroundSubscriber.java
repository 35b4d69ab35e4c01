package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/** Like {@link CmsSubscriber}, but called back on the I/O thread (no UI work in the callbacks). */
public abstract class CmsBackgroundSubscriber extends Subscriber<Object> {

    public CmsBackgroundSubscriber(Context context) {
    }

    public abstract void onSuccess(Object object);

    public abstract void onFailure(String message);

    @Override
    public void onNext(Object object) {
        onSuccess(object);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
