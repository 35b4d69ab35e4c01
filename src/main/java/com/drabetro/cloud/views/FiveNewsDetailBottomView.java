package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.NewCommentListActitivy;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.wondertek.cj_yun.R;

/**
 * The bottom bar of a report's detail: "write a comment" opens the comment list of the report;
 * the comment count goes to the host's onCommentClick. Holds the report's comment topic
 * (topic id 0: the comment service finds it by the report id) and its comment count.
 */
public class FiveNewsDetailBottomView extends LinearLayout implements View.OnClickListener {

    private final TextView countView;
    private BrokeItem brokeItem;
    private int commentNums = -1;

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.five_news_detail_bottom_view, this, true);
        countView = findViewById(R.id.bottom_comment_count);
        countView.setOnClickListener(this);
        findViewById(R.id.bottom_comment_hint).setOnClickListener(this);
    }

    public void setBrokeItem(BrokeItem brokeItem) {
        this.brokeItem = brokeItem;
    }

    public long getTopicId() {
        return 0;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
        countView.setText(getContext().getString(R.string.five_comment_count, commentNums));
    }

    /** The comment list of the report (its id is the comment service's source id). */
    public void showCommentList() {
        Intent intent = new Intent(getContext(), NewCommentListActitivy.class);
        intent.putExtra(NewCommentListActitivy.SOURCE_ID, brokeItem.getReportid());
        intent.putExtra(NewCommentListActitivy.TITLE, brokeItem.getTitle());
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_comment_hint) {
            showCommentList();
        } else if (getContext() instanceof BrokeDetailActivity) {
            ((BrokeDetailActivity) getContext()).onCommentClick();
        }
    }
}
