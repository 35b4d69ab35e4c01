/*
 * Hosts a TrsListFragment for one channel. initData reads the trsUrl and title extras, then
 * initView sets the title and hands the URL to the fragment.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.TrsListFragment;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/** The news list of one on-demand channel (extra trsUrl) under its title. */
public class DemandNewsActivity extends BaseFragmentActivity {
    private String trsUrl;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.act_tv_broadcast;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        trsUrl = getIntent().getStringExtra("trsUrl");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitleText(title);
        Bundle bundle = new Bundle();
        // Passed on under the argument key trs_url, which differs from the extra name trsUrl.
        bundle.putString("trs_url", trsUrl);
        TrsListFragment fragment = new TrsListFragment();
        fragment.setArguments(bundle);
        // Puts this fragment in place of whatever fl_content holds; commit applies it
        // asynchronously, after initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
