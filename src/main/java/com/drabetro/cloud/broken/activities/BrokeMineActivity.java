/*
 * Hosts the member's own report list inside a single container. initView creates the fragment
 * through the subclass, hands on the menuItem and settingsEntity extras as arguments, and marks it
 * with isMyBroke. The other lifecycle and click hooks do nothing.
 */
package com.drabetro.cloud.broken.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * The signed-in member's own reports: createContentFragment() with the menuItem and settingsEntity
 * extras handed on and isMyBroke true.
 */
public abstract class BrokeMineActivity extends BaseActivity {

    protected TitleView titleView;

    protected abstract BaseFragment createContentFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.broke_mine_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        BaseFragment fragment = createContentFragment();
        Bundle args = new Bundle();
        // Missing extras are put in as null, so the fragment should read these keys knowing they
        // may be absent.
        args.putSerializable("menuItem", getIntent().getSerializableExtra("menuItem"));
        args.putSerializable("settingsEntity", getIntent().getSerializableExtra("settingsEntity"));
        // This is always true here, whatever the caller passed.
        args.putBoolean("isMyBroke", true);
        fragment.setArguments(args);
        // replace drops any fragment already in the container before it adds the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.broke_mine_container, fragment).commit();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View view) {
    }
}
