/*
 * Is a news container that uses the three-column layout. It applies black mode after view setup
 * when its menu entry enables it, and lets callers show or hide the inherited loading view.
 */
package com.drabetro.cloud.fragments;

import android.view.View;

import com.drabetro.cloud.utils.ScreenModeUtils;
import com.wondertek.cj_yun.R;

public class ThreeColumnNewsContainer extends FiveNewsContainers {

    private void applyBlackMode() {
        if (menuEntity != null && currentView != null && menuEntity.isIs_black_mode()) {
            ScreenModeUtils.setBlackMode(currentView, 1);
        }
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        applyBlackMode();
    }

    public void hideLoading() {
        // loadingView comes from the parent container, so these calls only work once its view has
        // been set up.
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_three_column_newscontainer;
    }
}
