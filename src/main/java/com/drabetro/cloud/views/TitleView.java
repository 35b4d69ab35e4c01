/*
 * Inflates the title bar layout into itself, makes the left view finish the hosting Activity, and
 * provides title setters. setTitle(String), setTitle(int) and setTitleRes all end in setTitleText.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/** A screen's title bar: back (finishes the screen), the title, a right text and a right icon. */
public class TitleView extends RelativeLayout {
    private final TextView titleMiddle;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.core_title_view, this);
        titleMiddle = findViewById(R.id.title_middle);
        findViewById(R.id.title_left).setOnClickListener(v -> {
            // When the context is not an Activity, for example a wrapper around one, the back view
            // does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitleText(String title) {
        titleMiddle.setText(title);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setTitleRes(int resId) {
        // resId must name a string resource; getString throws for an id it cannot find.
        setTitleText(getContext().getString(resId));
    }

    public void setTitle(int resId) {
        setTitleRes(resId);
    }
}
