/*
 * Fills a fixed detail layout from the NewItem passed as a serializable extra: the title in both
 * the title bar and the body, the publish text, summary, content and an optional thumbnail. All
 * binding happens in initView from that one object, so callers must put the item under EXTRA_ITEM.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.StringUtils2;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/** The news detail: the item passed by ActivityUtils.startNewsDetailActivity, as the server gave it. */
public class NewsDetailActivity extends BaseActivity {
    /**
     * Extra key under which the serialized NewItem is passed.
     */
    public static final String EXTRA_ITEM = "newItem";
    private NewItem item;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        item = (NewItem) getIntent().getSerializableExtra(EXTRA_ITEM);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(item.getTitle());
        ((TextView) findView(R.id.news_detail_title)).setText(item.getTitle());
        ((TextView) findView(R.id.news_detail_published)).setText(item.getPublished());
        ((TextView) findView(R.id.news_detail_summary)).setText(item.getSummary());
        String content = item.getContent();
        ((TextView) findView(R.id.news_detail_content)).setText(StringUtils2.isHtml(content) ? Html.fromHtml(content) : content);
        ImageView thumb = findView(R.id.news_detail_thumb);
        // A null or empty thumb hides the image view instead of leaving a blank area; otherwise it
        // is loaded with ImageOptionsUtils' default options.
        if (item.getThumb() == null || item.getThumb().isEmpty()) {
            thumb.setVisibility(View.GONE);
        } else {
            ImageLoadUtils.loadImage(this, item.getThumb(), thumb, ImageOptionsUtils.getDefaultID(15));
        }
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
