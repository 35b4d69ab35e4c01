/*
 * Hosts a single TvBroadcastFragment showing the full TV or radio channel list. The int "type"
 * extra picks the mode: 0, also the default, means TV, and any other value means radio;
 * FiveTvBroadcastActivity sends 1 for radio. initView builds the fragment's arguments, which carry
 * the mode, a tab index and the serialized MenuChildEntity taken from the intent.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.TvBroadcastFragment;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.hetianfabu.R;

public class FiveTvLisActivity extends BaseFragmentActivity {
    private int type ;
    private MenuChildEntity entity;
    private boolean newType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type",0); //0 :电视  1：广播
        newType = getIntent().getBooleanExtra("newType",false);
        entity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        Fragment fragment;
        Bundle bundle = new Bundle();
        // TV gets isTV true and currentTab 1, radio gets isTV false and currentTab 2; both set
        // newType true.
        if (type == 0) {
            fragment = new TvBroadcastFragment();
            titleView.setTitleText(getString(com.wondertek.cj_yun.R.string.watch_tv_channel));
            bundle.putBoolean("newType",true);
            bundle.putBoolean("isTV",true);
            bundle.putInt("currentTab",1);
        } else {
            fragment = new TvBroadcastFragment();
            titleView.setTitleText(getString(com.wondertek.cj_yun.R.string.watch_radio_channel));
            bundle.putBoolean("newType",true);
            bundle.putBoolean("isTV",false);
            bundle.putInt("currentTab",2);

        }
        // entity is null when the intent carried no "entity" extra; it is put into the bundle
        // either way.
        bundle.putSerializable("entity",entity);
        fragment.setArguments(bundle);
        // replace leaves only this fragment in fl_content.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.wondertek.cj_yun.R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.act_tv_broadcast;
    }

    @Override
    public void onClick(View v) {

    }
}
