/*
 * Reuses the base "mine" screen for the ask-the-government section: after the base view setup it
 * changes the title, and it supplies a PoliticsContent as the content fragment.
 */
package com.drabetro.cloud.politics;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.wondertek.cj_yun.R;

public class PoliticsMineActivity extends BrokeMineActivity {

    @Override
    protected void initView() {
        super.initView();
        titleView.setTitle(R.string.poa_my_ask_the_government);
    }

    @Override
    protected BaseFragment createContentFragment() {
        return new PoliticsContent();
    }
}
