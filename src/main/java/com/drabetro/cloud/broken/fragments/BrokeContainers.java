/*
 * Builds a tab strip and a ViewPager from an adapter the subclass supplies, and feeds that adapter
 * the menu and settings held by the parent fragment. One tab view is inflated per page and tagged
 * with its index, so tapping a tab moves the pager. Each page change marks the matching tab as
 * selected and reports the position to the parent. The parent must be a BrokeTabFragment, or the
 * casts in afterViewInit and onPageSelected throw.
 */
package com.drabetro.cloud.broken.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.adapters.BrokePageAdapter;
import com.wondertek.cj_yun.R;

/**
 * The category pages of the parent BrokeTabFragment: a tab strip of the category names over a
 * pager of createPageAdapter()'s pages.
 */
public abstract class BrokeContainers extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout tabStrip;

    protected abstract BrokePageAdapter createPageAdapter();

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        viewPager = findView(R.id.broke_view_pager);
        tabStrip = findView(R.id.broke_tab_strip);
    }

    @Override
    protected void afterViewInit() {
        // The parent's menu and settings must already be set when this runs, because they are
        // handed straight to the adapter.
        BrokeTabFragment tab = (BrokeTabFragment) getParentFragment();
        BrokePageAdapter adapter = createPageAdapter();
        adapter.setData(tab.getMenuEntity(), tab.getSettingsEntity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = (TextView) inflater.inflate(R.layout.broke_tab_item, tabStrip, false);
            tabView.setText(adapter.getPageTitle(i));
            // The index stored here is what onClick casts back to Integer to choose the page.
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            tabStrip.addView(tabView);
        }
        // ViewPager does not call onPageSelected for its first page when the adapter is set, so
        // this call highlights tab 0 and tells the parent. With zero pages, no tab is marked, but
        // the parent still gets position 0.
        onPageSelected(0);
    }

    @Override
    public void onClick(View view) {
        viewPager.setCurrentItem((Integer) view.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one tab ends up selected, so the highlight follows both swipes and tab taps.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        ((BrokeTabFragment) getParentFragment()).onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
