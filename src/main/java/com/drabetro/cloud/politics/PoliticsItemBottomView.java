/*
 * Footer of a politics list item. It joins author, publish time and page views into one info line,
 * showing page views only when the settings allow them, and it always shows the status badge.
 */
package com.drabetro.cloud.politics;

import app.base.module.broke.BrokeStatusHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeItemBottomView;
import com.wondertek.cj_yun.R;

public class PoliticsItemBottomView extends BrokeItemBottomView {
    
    public PoliticsItemBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PoliticsItemBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.politics_view_news_item_style_bottom;
    }

    @Override
    protected void bindPublishInfo(BrokeItem item, NewsBrokeSettingItem settings) {

        String publish = TextUtils.isEmpty(item.getPublished()) ? "" : item.getPublished() + " ";
        // A page view count of 0 yields no read text.
        String read = item.getPv() == 0 ? "" : " " + getPvPrefixStr() + " " + formatPv(item.getPv()) + " ";
        // Page views are also dropped when there are no settings or is_show_pv is not 1.
        if (settings == null || settings.getIs_show_pv() != 1) {
            read = "";
        }
        String author = TextUtils.isEmpty(item.getAuthor()) ? "" : item.getAuthor() + "  ";
        // Extra spaces follow the publish time only when author or read text is present. Example:
        // author "A" and published "10:00" give "A  10:00   ".
        if (!TextUtils.isEmpty(publish) && (!TextUtils.isEmpty(read) || !TextUtils.isEmpty(author))) {
            publish = publish + "  ";
        }
        String time = author + publish + read;
        if (!TextUtils.isEmpty(time)) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(time);
        } else {
            // INVISIBLE keeps the line's space, so row heights stay the same.
            infoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindStatus(BrokeItem item, boolean isTouTiao) {
        // The status is always shown, whatever isTouTiao says.
        statusView.setVisibility(View.VISIBLE);
        BrokeStatusHelper.showStatus(getContext(), item.getStatus(), statusView);
    }
}
