/*
 * Reads a content id from the launching intent, asks the CMS for that consult and fills four views
 * from the answer. loadData runs once after the views are set up and again on each tap of the
 * failed view. Each run shows the spinner first and ends in either the content state or the failed
 * state.
 */
package com.drabetro.cloud.consult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.utils.ConsultNewItemUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

/** A consult's detail (extra contentId): title, audit status, time and content from the server. */
public class ConsultTwoDetailActivity extends BaseActivity {
    private String contentId;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_detail_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves contentId null, and that null is passed to the request unchanged.
        contentId = getIntent().getStringExtra("contentId");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(getTitleRes());
        loadingView = findView(R.id.loading_view);
        // The retry goes straight to loadData, which shows the spinner itself.
        loadingView.setFailedClickListener(this::loadData);
    }

    /** The screen's title. */
    protected int getTitleRes() {
        return R.string.consult_detail;
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void loadData() {
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestConsultDetail(contentId, ConsultNewsItem.class, new CmsSubscriber<ConsultNewsItem>(this) {
            @Override
            public void onSuccess(ConsultNewsItem item) {
                ((TextView) findView(R.id.consult_detail_title)).setText(item.getTitle());
                // The status view's text and style come from the audit status number through the
                // same helper the list rows use.
                ConsultNewItemUtils.setStatusStyle(activity, findView(R.id.consult_detail_status), item.getAudit_status());
                ((TextView) findView(R.id.consult_detail_time)).setText(item.getPublished());
                ((TextView) findView(R.id.consult_detail_content)).setText(item.getContent());
                loadingView.showContent();
            }

            @Override
            public void onFailure(String message) {
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
