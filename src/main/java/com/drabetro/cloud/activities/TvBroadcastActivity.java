/*
 * Hosts a single TvBroadcastFragment in the content frame, choosing television or broadcast from
 * the intent's type extra. initData reads type, newType and entity. initView sets the matching
 * title and puts newType, entity and a tab number derived from type into the fragment's arguments
 * before committing a replace transaction.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.TvBroadcastFragment;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.hetianfabu.R;

/**
 * 电视、广播
 *
 */

public class TvBroadcastActivity extends BaseFragmentActivity {

    private int type;
    private boolean newType;
    private MenuChildEntity entity;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.act_tv_broadcast;
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initData(Bundle bundle) {
        // A missing type extra defaults to 0, so the screen opens as television.
        type = getIntent().getIntExtra("type", 0);
        newType = getIntent().getBooleanExtra("newType", false);
        entity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        TvBroadcastFragment broadcastFragment = new TvBroadcastFragment();
        Bundle bundle = new Bundle();
        // Any non-zero type, not just 1, selects broadcast; the fragment receives currentTab 1 for
        // television and 2 for broadcast.
        if (type == 0) {
            titleView.setTitle(getString(com.wondertek.cj_yun.R.string.television));
            bundle.putInt("currentTab", 1);
        } else {
            titleView.setTitle(getString(com.wondertek.cj_yun.R.string.broadcast));
            bundle.putInt("currentTab", 2);
        }
        bundle.putBoolean("newType", newType);
        bundle.putSerializable("entity", entity);
        broadcastFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the frame before adding the new one.
        transaction.replace(com.wondertek.cj_yun.R.id.fl_content, broadcastFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {

    }

}
