/*
 * Politics detail screen. loadData rejects items without a report id, shows loading, then fetches
 * the settings on an io thread (cached, or requested) and applies them on the main thread.
 * Applying the settings starts loadDetail, which requests the detail, stores it in detailItem and
 * refreshes the views. Comment and "mine" actions rely on detailItem, which stays null until that
 * request succeeds.
 */
package com.drabetro.cloud.politics;

import app.base.module.broke.BrokeStatusHelper;

import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.entities.BrokeDetailItem;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.helper.TopicCommentHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.wondertek.cj_yun.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PoliticsDetailActivity extends BrokeDetailActivity {

    // Uses the cached settings, or requests them when none are present yet
    private void fetchSettings(Subscriber<? super NewsBrokeSettingItem> subscriber) {
        if (settingItem == null) {
            // Each callback is forwarded to the Observable's subscriber, so a failed settings
            // request reaches the error handler in loadData.
            CTMediaCloudRequest.getInstance().requestPoliticsSettingData(NewsBrokeSettingItem.class, new Subscriber<NewsBrokeSettingItem>() {
                @Override
                public void onCompleted() {
                    subscriber.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    subscriber.onError(e);
                }

                @Override
                public void onNext(NewsBrokeSettingItem newsBrokeSettingItem) {
                    subscriber.onNext(newsBrokeSettingItem);
                }
            });
        } else {
            // The cached path emits onNext only, without onCompleted.
            subscriber.onNext(settingItem);
        }
    }
    
    /**
     * Runs on the main thread because of observeOn. The settings are stored before loadDetail is
     * called.
     */
    private void applySettings(NewsBrokeSettingItem settings) {
        settingItem = settings;
        loadDetail();
    }
    
    @Override
    protected void showDetailStatus(BrokeDetailItem brokeDetailItem) {
        super.showDetailStatus(brokeDetailItem);
        // The politics status badge is drawn after the parent's status handling.
        BrokeStatusHelper.showStatus(this, brokeDetailItem.getStatus(), findViewById(R.id.broke_detail_status));
    }

    @Override
    protected void initBottomView() {
        bottomView = findView(R.id.five_detail_news_bottom_view);
        bottomView.setBrokeItem(brokeItem);
    }

    @Override
    public void onCommentClick() {
        // A tap before the detail has loaded only shows a toast.
        if (detailItem == null) {
            ToastUtils.show(activity, getResources().getString(R.string.politics_parameter_wrong));
            return;
        }
        // When shouldOpenComment is true the comment list opens. Otherwise the first page of topic
        // comments is reloaded to update the count; commentTopic is dereferenced there, so it must
        // already be set.
        if (shouldOpenComment()) {
            bottomView.showCommentList();
        } else {
            String reportId = detailItem.getReportid() + "";
            TopicCommentHelper.loadTopicComments(activity, false, commentTopic.getTopicId(), reportId, 1,
                    15, 210, new TopicCommentHelper.CommentLoadListener() {
                        @Override
                        public void onSuccess(boolean result, TopicLoadResp topicLoadResp) {
                            // The result is ignored once the activity can no longer comment.
                            if (!ActivityUtils.isCanComment(activity)) {
                                return;
                            }
                            if(topicLoadResp != null)
                                commentTopic.setCommentNums(topicLoadResp.cmt_sum);
                        }

                        @Override
                        public void onFailure(String tip) {
                        }
                    });
        }

    }

    @Override
    protected void loadDetail() {
        // Overlapping detail loads are dropped.
        if (isLoading)
            return;
        isLoading = true;
        if (brokeItem == null) {
            return;
        }
        // The subscription is kept in detailSubscription.
        detailSubscription = CTMediaCloudRequest.getInstance().requestPoliticsDetail(brokeItem.getReportid(), BrokeDetailItem.class, new CmsSubscriber<BrokeDetailItem>(this) {
            @Override
            public void onSuccess(BrokeDetailItem returnData) {
                // detailItem is set before refreshViews reads it, and isLoading is cleared only
                // after the content is shown. The stat request is sent only when a stat URL
                // exists, and onDetailLoaded runs last.
                detailItem = returnData;
                refreshViews();
                loadingView.showContent();
                isLoading = false;
                if(!TextUtils.isEmpty(returnData.getStat_url()))
                    CTMediaCloudRequest.getInstance().requestStartTJ(returnData.getStat_url());
                onDetailLoaded(returnData);
            }

            @Override
            public void onFailure(String msg) {
                // Clearing isLoading on failure lets a retry call loadDetail again.
                isLoading = false;
                loadingView.showError();
            }
        });
    }

    @Override
    protected void openMineActivity() {
        Intent intent = new Intent(this, PoliticsMineActivity.class);
        // A new menu item carries the detail's brand id and the page source to the mine screen.
        // detailItem must already be loaded.
        BrokeMenuEntity entity = new BrokeMenuEntity();
        BrokeMenuEntity.BrokeMenuItem brokeMenuItem = entity.new BrokeMenuItem();
        brokeMenuItem.setId(detailItem.getBrand_id());
        brokeMenuItem.setPageSource(pageSource);
        intent.putExtra("menuItem", brokeMenuItem);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.politics_detail_layout;
    }
    
    @Override
    protected void initView() {
        super.initView();
        titleView.setTitle(R.string.politics_detail);
    }

    @Override
    protected void loadData() {
        // An item without a report id goes straight to the empty state, and no request is made.
        if (brokeItem == null || TextUtils.isEmpty(brokeItem.getReportid())) {
            isLoading = false;
            loadingView.showEmpty();
            return;
        }

        loadingView.showLoading();
        // fetchSettings runs on an io thread and applySettings runs on the main thread. Any error,
        // including a failed settings request, shows the error view.
        Observable.<NewsBrokeSettingItem>create(subscriber -> fetchSettings(subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(settings -> applySettings(settings), e -> loadingView.showError());
    }
}
