/*
 * Lets the user choose between the "zh" and "ug" languages and applies the choice only when the
 * finish view is tapped. Tapping an option swaps the two backgrounds and records the pending
 * language code and site id in fields. The finish tap saves the language through FlagUtils and
 * then passes the id to SiteSwitchUtils.switchSite. If no option was tapped, finishing applies the
 * defaults "zh" and "10111".
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.utils.SiteSwitchUtils;
import com.drabetro.cloud.utils.FlagUtils;
import com.wondertek.cj_yun.R;

public class LanguageSwitchActivity extends BaseActivity{
    private TextView uyghurLanguageView;
    private TextView normalLanguageView;
    private TextView finishView;
    /**
     * languageCode and languageId are always assigned together in applyLanguage, so they stay a
     * matching pair.
     */
    private String languageCode = "zh";
    String languageId = "10111";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_switch;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the status bar before the layout's views are looked up in initView.
        StatusBarHelper.setStatusBar(this, 0, false);

    }

    @Override
    protected void initView() {

        normalLanguageView = findView(R.id.normal_language_view);
        uyghurLanguageView = findView(R.id.uyghur_language_view);
        finishView = findView(R.id.settings_finish_view);

        normalLanguageView.setOnClickListener(this);
        uyghurLanguageView.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only backgrounds and fields change here; nothing is saved until the finish view is
        // tapped.
        if (id == R.id.normal_language_view) {
            setSelectedBackground(normalLanguageView);
            setUnselectedBackground(uyghurLanguageView);
            applyLanguage(false);
        } else if (id == R.id.uyghur_language_view) {
            setSelectedBackground(uyghurLanguageView);
            setUnselectedBackground(normalLanguageView);
            applyLanguage(true);
        } else if (id == R.id.settings_finish_view) {
            // The language is saved first and the site switch runs after it; this screen does not
            // call finish itself.
            FlagUtils.setLanguage(this,languageCode);
            SiteSwitchUtils.switchSite(activity, languageId);
        }
    }

    /**
     * true selects "ug" with "10114"; false restores the default pair "zh" with "10111".
     */
    private void applyLanguage(boolean isApply){
        if(isApply){
            languageCode = "ug";
            languageId = "10114";
        }else{
            languageCode = "zh";
            languageId = "10111";
        }
    }


    private void setUnselectedBackground(View v) {
        v.setBackgroundResource(R.drawable.language_unselected_bg);
    }

    private void setSelectedBackground(View v) {
        v.setBackgroundResource(R.drawable.language_selected_bg);
    }
}
