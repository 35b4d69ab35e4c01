/*
 * Inflates its bar layout into itself and fills a status tag and a time from a consult item. It
 * uses the same status helper as the detail screen.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.utils.ConsultNewItemUtils;
import com.wondertek.cj_yun.R;

/** The bar under a consult row's title: its audit status tag and its time. */
public class ConsultNewsItemBottomView extends LinearLayout {
    private final TextView statusView;
    private final TextView timeView;

    public ConsultNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.consult_news_item_bottom_view, this);
        statusView = findViewById(R.id.consult_item_status);
        timeView = findViewById(R.id.consult_item_time);
    }

    /**
     * The holder is accepted but not used; only the item's audit status and published time are
     * read.
     */
    public void bindData(ConsultNewsItem item, RecyclerViewWithHeaderFooter.RecyclerViewHolder holder) {
        ConsultNewItemUtils.setStatusStyle(getContext(), statusView, item.getAudit_status());
        timeView.setText(item.getPublished());
    }
}
