/*
 * Banner detail screen from the broke module; once the parent has built the views, the phone line
 * is given the politics text.
 */
package com.drabetro.cloud.politics;

import com.drabetro.cloud.broken.activities.BrokeBannerDetailActivity;
import com.wondertek.cj_yun.R;

public class PoliticsBannerDetailActivity extends BrokeBannerDetailActivity {

    @Override
    protected void initView() {
        super.initView();
        this.phoneTextView.setText(R.string.politics_banner_phone);
    }
}
