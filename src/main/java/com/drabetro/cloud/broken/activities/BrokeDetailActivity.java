/*
 * Base screen for one report's detail. initData reads the extras and initView binds the title,
 * loading view and bottom bar. afterViewInit starts loadData, which calls loadDetail, and
 * loadDetail does nothing in this class. A subclass fetches detailItem and then calls
 * refreshViews, which fills in the title, the info line, the content, the attachments, the reply
 * and the status. onDestroy cancels detailSubscription.
 */
package com.drabetro.cloud.broken.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeDataInfoEntity;
import com.drabetro.cloud.broken.entities.BrokeDetailItem;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import rx.Subscription;

/**
 * A report's detail. Extras: entity (BrokeItem), settingsEntity, pageSource, isMyBroke, isFromEdit.
 * The subclass loads detailItem (loadData / loadDetail) and calls refreshViews to show it.
 */
public abstract class BrokeDetailActivity extends BaseActivity {

    protected NewsBrokeSettingItem settingItem;
    protected FiveNewsDetailBottomView bottomView;
    protected FiveNewsDetailBottomView commentTopic;
    protected BrokeItem brokeItem;
    /**
     * Stays null until a subclass loads it. refreshViews needs it set, and onClick checks it for
     * null.
     */
    protected BrokeDetailItem detailItem;
    protected boolean isLoading;
    protected Subscription detailSubscription;
    protected LoadingView loadingView;
    protected String pageSource;
    protected TitleView titleView;
    protected boolean isMyBroke;
    protected boolean isFromEdit;

    @Override
    protected void initData(Bundle savedInstanceState) {
        brokeItem = (BrokeItem) getIntent().getSerializableExtra("entity");
        settingItem = (NewsBrokeSettingItem) getIntent().getSerializableExtra("settingsEntity");
        pageSource = getIntent().getStringExtra("pageSource");
        isMyBroke = getIntent().getBooleanExtra("isMyBroke", false);
        isFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        loadingView = findView(R.id.loading_view);
        // Tapping the failed state runs the whole load again.
        loadingView.setFailedClickListener(() -> loadData());
        findView(R.id.broke_detail_mine).setOnClickListener(this);
        initBottomView();
        // commentTopic is whatever initBottomView left in bottomView. It stays null unless a
        // subclass override assigns bottomView first, and shouldOpenComment reads it.
        commentTopic = bottomView;
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    protected void loadData() {
        loadDetail();
    }

    protected void loadDetail() {
    }

    protected void initBottomView() {
    }

    /** The bottom bar's comment count was tapped. */
    public void onCommentClick() {
    }

    /** The comment list opens once the comment count is known. */
    protected boolean shouldOpenComment() {
        // A negative count means unknown. For example, 0 opens the list and -1 does not.
        return commentTopic.getCommentNums() >= 0;
    }

    protected void onDetailLoaded(BrokeDetailItem detail) {
    }

    protected void openMineActivity() {
    }

    protected void showDetailStatus(BrokeDetailItem detail) {
        // The base version only makes the status view visible. Subclasses override it to show the
        // status itself.
        findView(R.id.broke_detail_status).setVisibility(View.VISIBLE);
    }

    protected void refreshViews() {
        ((TextView) findView(R.id.broke_detail_title)).setText(detailItem.getTitle());
        StringBuilder info = new StringBuilder();
        // Adds each non-empty part followed by two spaces. For example, author A, no date and
        // address B give "A  B  ".
        for (String part : new String[]{detailItem.getAuthor(), detailItem.getPublished(), detailItem.getAddress()}) {
            if (!TextUtils.isEmpty(part)) {
                info.append(part).append("  ");
            }
        }
        // Page views are added only when the settings exist and is_show_pv is 1. The trim below
        // removes the trailing spaces when they are left out.
        if (settingItem != null && settingItem.getIs_show_pv() == 1) {
            info.append(getString(R.string.broke_pv_prefix)).append(' ').append(detailItem.getPv());
        }
        ((TextView) findView(R.id.broke_detail_info)).setText(info.toString().trim());
        ((TextView) findView(R.id.broke_detail_content)).setText(detailItem.getContent());
        LinearLayout mediaLayout = findView(R.id.broke_detail_media);
        // Clearing first keeps a second refresh from adding the attachments twice.
        mediaLayout.removeAllViews();
        if (detailItem.getAttachments() != null) {
            for (BrokeDataInfoEntity media : detailItem.getAttachments()) {
                // Audio and video entries may carry only a vid and no data, so the url can be
                // null.
                String url = media.getData() == null ? null : media.getData().getUrl();
                if ("image".equals(media.getType())) {
                    ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.broke_detail_image, mediaLayout, false);
                    Glide.with(this).load(url).into(imageView);
                    mediaLayout.addView(imageView);
                } else {
                    TextView mediaView = (TextView) LayoutInflater.from(this).inflate(R.layout.broke_detail_media_item, mediaLayout, false);
                    mediaView.setText(getString("audio".equals(media.getType()) ? R.string.broke_media_audio : R.string.broke_media_video, url));
                    mediaLayout.addView(mediaView);
                }
            }
        }
        // The reply block is hidden when the reply is null or empty.
        boolean replied = !TextUtils.isEmpty(detailItem.getReply());
        findView(R.id.broke_detail_reply_layout).setVisibility(replied ? View.VISIBLE : View.GONE);
        ((TextView) findView(R.id.broke_detail_reply)).setText(detailItem.getReply());
        showDetailStatus(detailItem);
    }

    @Override
    public void onClick(View view) {
        // Taps on the mine button before the detail loads are ignored.
        if (view.getId() == R.id.broke_detail_mine && detailItem != null) {
            openMineActivity();
        }
    }

    @Override
    protected void onDestroy() {
        if (detailSubscription != null) {
            // Cancelling stops a pending load from calling back into the destroyed screen.
            detailSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
