package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The base of the app's fragments: inflates getLayoutId(), then runs initData, initView and afterViewInit.
 * With lazy load on, afterViewInit (which loads the data) waits until the fragment is first shown: its
 * tab is resumed, or it is (or becomes) the visible page of a pager, page 0 included.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity currentActivity;
    protected View currentView;
    protected RequestManager requestManager;
    private boolean enableLazyLoad;
    private boolean loaded;
    private boolean loadWhenCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currentActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = Glide.with(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(getLayoutId(), container, false);
        initData(savedInstanceState);
        initView(currentView);
        // a pager hands the hint to its current page (page 0 too) before that page's view exists
        if (!enableLazyLoad || loadWhenCreated || getUserVisibleHint()) {
            load();
        }
        return currentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentView = null;
        loaded = false;
    }

    private void load() {
        loaded = true;
        loadWhenCreated = false;
        afterViewInit();
    }

    public void setEnableLazyLoad(boolean enableLazyLoad) {
        this.enableLazyLoad = enableLazyLoad;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && enableLazyLoad && currentView != null && !loaded) {
            load();
        }
    }

    /** A tab host calls this when the fragment's tab is shown. */
    public void onTabResumeFragment() {
        if (currentView == null) {
            loadWhenCreated = true;
        } else if (!loaded) {
            load();
        }
    }

    /** A tab host calls this when the fragment's tab is left. */
    public void onTabPauseFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    protected <T extends View> T findView(int id) {
        return currentView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();
}
