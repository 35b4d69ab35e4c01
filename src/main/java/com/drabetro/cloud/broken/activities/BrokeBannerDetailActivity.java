/*
 * Shows the category passed in the menuItem extra. The title bar gets the category's name, and the
 * phone text view is looked up for subclasses to use. The screen does nothing on taps.
 */
package com.drabetro.cloud.broken.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * The banner of a category (extra menuItem): its name and the contact phone text.
 */
public class BrokeBannerDetailActivity extends BaseActivity {

    /**
     * Protected so subclasses can fill it; this class only looks it up in initView.
     */
    protected TextView phoneTextView;
    private BrokeMenuEntity.BrokeMenuItem menuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.broke_banner_detail_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This is null when the extra is missing, and the cast of null succeeds.
        menuItem = (BrokeMenuEntity.BrokeMenuItem) getIntent().getSerializableExtra("menuItem");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        phoneTextView = findView(R.id.broke_banner_phone);
        // Without a menu item the title bar keeps the text from its layout.
        if (menuItem != null) {
            titleView.setTitle(menuItem.getName());
        }
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View view) {
    }
}
