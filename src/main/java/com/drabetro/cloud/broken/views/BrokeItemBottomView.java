/*
 * Inflates a layout chosen by the subclass into this view and keeps its info and status text views
 * for the subclass's bind methods to fill. bind is the entry point: it fills the publish info
 * first, then the status with the flag set to false. formatPv turns view counts into display text.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.wondertek.cj_yun.R;

/**
 * A report row's footer: publish info (author, time, views) and the status tag, from the
 * subclass's layout (ids broke_item_info and broke_item_status).
 */
public abstract class BrokeItemBottomView extends LinearLayout {

    protected TextView infoView;
    protected TextView statusView;

    public BrokeItemBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokeItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is abstract and is called from this constructor, so a subclass's override
        // runs before that subclass's own fields are initialised and must not use them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        infoView = findViewById(R.id.broke_item_info);
        statusView = findViewById(R.id.broke_item_status);
    }

    protected abstract int getLayoutId();

    public void bind(BrokeItem item, NewsBrokeSettingItem settings) {
        bindPublishInfo(item, settings);
        bindStatus(item, false);
    }

    protected abstract void bindPublishInfo(BrokeItem item, NewsBrokeSettingItem settings);

    protected abstract void bindStatus(BrokeItem item, boolean isTouTiao);

    protected String getPvPrefixStr() {
        return getContext().getString(R.string.broke_pv_prefix);
    }

    /** Views from ten thousand on in units of ten thousand, one decimal. */
    protected String formatPv(int pv) {
        if (pv < 10000) {
            return String.valueOf(pv);
        }
        // For example, 12345 passes 1.2345f to the string resource, and the resource's format
        // decides the rounding. 9999 returns the plain "9999".
        return getContext().getString(R.string.broke_pv_ten_thousand, pv / 10000f);
    }
}
