/*
 * Builds a tab strip and a ViewPager from a JSON array of page objects passed in the arguments,
 * with the menu entity under "entity". Each page object gives its tab a label through its "name"
 * and, through HomeBaseActivity.createFragment, the fragment for that position. Tab order matches
 * page order, and onPageSelected relies on that to colour the chosen tab with the theme colour and
 * the rest grey. It is called once by hand for position 0 after the adapter is set, since adding
 * the listener does not report the page already showing. Subclasses supply the layout.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.views.LoadingView;
import com.wondertek.cj_yun.R;

/**
 * A home tab holding the news pages of its menu entry ("pages": home menu entries, each page the
 * fragment its type names), with a tab strip above them. The layout holds loading_view,
 * container_tabs and container_pager.
 */
public abstract class FiveNewsContainers extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected MenuChildEntity menuEntity;
    protected LoadingView loadingView;
    /**
     * Starts empty so afterViewInit can test isEmpty without a null check when the arguments or
     * "pages" are missing.
     */
    private JSONArray pages = new JSONArray();
    private LinearLayout tabsLayout;
    private ViewPager viewPager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
            String json = getArguments().getString("pages");
            // Replaces the empty default only when the key is present.
            if (json != null) pages = JSON.parseArray(json);
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.hetianfabu.R.id.loading_view);
        tabsLayout = findView(R.id.container_tabs);
        viewPager = findView(R.id.container_pager);
    }

    @Override
    protected void afterViewInit() {
        // With no pages it shows the empty state and builds no tabs, no adapter and no page
        // listener.
        if (pages.isEmpty()) {
            loadingView.showEmpty();
            return;
        }
        loadingView.showSuccess();
        for (int i = 0; i < pages.size(); i++) {
            TextView tab = new TextView(currentActivity);
            tab.setText(pages.getJSONObject(i).getString("name"));
            tab.setGravity(Gravity.CENTER);
            // Copied to a final local, so each click lambda keeps its own index.
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            // A width of 0 with a weight of 1 splits the strip evenly, so three tabs take a third
            // each.
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The child fragment manager makes the pages children of this fragment. With this
        // behaviour only the page on screen is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the adapter holds no fragment for that position yet, so each
                // page object is turned into a fragment once while it is kept.
                return HomeBaseActivity.createFragment(pages.getJSONObject(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(this);
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        // Walks the tabs by index, which works because tabs were added in page order and every
        // child is a TextView.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? ActivityUtils.getThemeColor(currentActivity)
                    : getResources().getColor(R.color.color_333333));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
    }
}
