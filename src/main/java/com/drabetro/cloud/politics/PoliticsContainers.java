/*
 * Politics tab container that reuses the broke container and swaps in its own layout and a
 * PoliticsPageAdapter.
 */
package com.drabetro.cloud.politics;

import com.drabetro.cloud.broken.adapters.BrokePageAdapter;
import com.drabetro.cloud.broken.fragments.BrokeContainers;
import com.wondertek.cj_yun.R;

public class PoliticsContainers extends BrokeContainers {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_politics_container;
    }

    @Override
    protected BrokePageAdapter createPageAdapter() {
        // The child fragment manager keeps the pages tied to this fragment's lifecycle.
        return new PoliticsPageAdapter(getChildFragmentManager());
    }
}
