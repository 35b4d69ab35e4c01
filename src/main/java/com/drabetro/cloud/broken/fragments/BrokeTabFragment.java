/*
 * Drives a tab whose title-bar buttons open the edit and mine screens and whose body is a child
 * container fragment of category pages. afterViewInit shows the spinner and calls loadSettings,
 * which here goes straight to loadMenu. Both are hooks left minimal in this class for subclasses
 * to override. initMenu either shows the empty view or swaps in createContainerFragment. The
 * container reads menuEntity and settingsEntity through the public getters and reports page
 * changes to onPageSelected.
 */
package com.drabetro.cloud.broken.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.views.LoadingView;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * A home tab of citizen reports: a title bar with publish and "mine" buttons over the category
 * pages. Loads the settings, then the menu; initMenu shows the container of the category pages.
 */
public abstract class BrokeTabFragment extends BaseFragment {

    protected NewsBrokeSettingItem settingsEntity;
    protected BrokeMenuEntity menuEntity;
    protected int currentPosition;
    protected String pageSource;
    protected View extraActionView;
    protected View extraIconView;
    protected View editView;
    protected TextView publishText;
    protected TextView mineText;
    protected boolean isLoading;
    protected LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_tab;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View layout) {
        publishText = findView(R.id.broke_publish_text);
        mineText = findView(R.id.broke_mine_text);
        editView = findView(R.id.broke_edit_view);
        extraActionView = findView(R.id.broke_extra_action);
        extraIconView = findView(R.id.broke_extra_icon);
        loadingView = findView(R.id.loading_view);
        publishText.setOnClickListener(this);
        editView.setOnClickListener(this);
        mineText.setOnClickListener(this);
        // A retry restarts the whole chain from loadSettings, not just the menu.
        loadingView.setFailedClickListener(() -> {
            loadingView.showLoading();
            loadSettings();
        });
        initTitleView();
        // pageSource is read after initTitleView, so a subclass that changes the publish text
        // there also changes the source; initMenu copies it into menuEntity.
        pageSource = publishText.getText().toString();
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadSettings();
    }

    protected void initTitleView() {
    }

    protected void loadSettings() {
        loadMenu();
    }

    protected void loadMenu() {
    }

    protected List<BrokeMenuEntity.BrokeMenuItem> getMenuList() {
        return menuEntity == null ? null : menuEntity.getList();
    }

    protected abstract BaseFragment createContainerFragment();

    protected void startEditActivity() {
    }

    protected void startMineActivity() {
    }

    /**
     * Shows the category pages in the order getMenuList gives; menuEntity then holds that order, so
     * currentPosition indexes the page shown.
     */
    protected void initMenu() {
        List<BrokeMenuEntity.BrokeMenuItem> list = getMenuList();
        // A null or empty list ends at the empty view, and menuEntity and currentPosition are left
        // as they were.
        if (list == null || list.isEmpty()) {
            loadingView.showEmpty();
            return;
        }
        // getMenuList can be overridden to return a list while menuEntity is still null. An entity
        // is made here so that getMenuEntity, which the container uses, returns that list.
        if (menuEntity == null) {
            menuEntity = new BrokeMenuEntity();
        }
        menuEntity.setList(list);
        menuEntity.setPageSource(pageSource);
        currentPosition = 0;
        // replace drops any earlier container, so a second initMenu rebuilds the pages from page
        // 0. commitAllowingStateLoss lets this run even after the state is saved, but then the
        // change can be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.broke_container, createContainerFragment()).commitAllowingStateLoss();
    }

    /** The category page shown: called by the container. */
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    public BrokeMenuEntity getMenuEntity() {
        return menuEntity;
    }

    public NewsBrokeSettingItem getSettingsEntity() {
        return settingsEntity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Until initMenu has stored a list, the buttons do nothing, so edit and mine cannot open
        // before the categories exist.
        if (menuEntity == null || menuEntity.getList() == null) {
            return;
        }
        if (id == R.id.broke_publish_text || id == R.id.broke_edit_view) {
            startEditActivity();
        } else if (id == R.id.broke_mine_text || id == R.id.iv_my_center) {
            startMineActivity();
        }
    }
}
