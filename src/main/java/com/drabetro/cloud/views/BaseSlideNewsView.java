package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * The slide news header of a news list; a tap reports the slide's index.
 */
public abstract class BaseSlideNewsView extends FrameLayout {
    public interface OnSlideClickListener {
        void onSlideClick(int position);
    }

    public BaseSlideNewsView(Context context) {
        super(context);
    }

    public abstract void setSlideNews(List<NewItem> slides, OnSlideClickListener listener);
}
