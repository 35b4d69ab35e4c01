/*
 * Personal-centre screen with a back button, a language switch, and FiveMyFragment placed in
 * content_container once the views are set up. The switch shows the language of the saved locale.
 * Tapping it opens a confirmation dialog, and only the positive button flips the switch, saves the
 * language and switches site. It uses the same language and site-id pairs as
 * LanguageSwitchActivity: "zh" with "10111" and "ug" with "10114".
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.FiveMyFragment;
import com.drabetro.cloud.utils.SiteSwitchUtils;
import com.drabetro.cloud.utils.FlagUtils;
import com.drabetro.cloud.views.LanguageSwitchView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.wondertek.cj_yun.R;

import java.util.Locale;

public class MineActivity extends BaseFragmentActivity {
    protected FragmentManager fragmentManager;
    private TextView titleLeft;
    private TextView titleMiddle;
    private LanguageSwitchView languageSwitchView;


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        titleLeft = findViewById(R.id.title_left);
        titleLeft.setOnClickListener(this);
        titleMiddle = findViewById(R.id.title_middle);
        titleMiddle.setText(R.string.personal_center);
        BgTool.setTextColorAndIcon(activity, titleLeft, R.string.text_icon_back,
                R.color.color_333333, true);
        languageSwitchView = findView(R.id.lan_switch_view);
        languageSwitchView.setOnClickListener(this);
        // Posted to the view's queue so the toggle is set after the switch view is attached, not
        // during initView.
        languageSwitchView.post(this::syncLanguageSwitch);
    }

    @Override
    protected void afterViewInit() {
        // The fragment is added in afterViewInit, after initView has found the views in the
        // layout.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_container, new FiveMyFragment());
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.lan_switch_view) {
            showLanguageChangeDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_mine;
    }

    //切换语言的弹窗
    private void showLanguageChangeDialog(){
        // The title and both button labels are passed as null, leaving them to DialogUtils; the
        // negative button only dismisses.
        DialogUtils.getInstance(activity).createAlertDialog(null,getString(R.string.language_change_hint), null, null,
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        switchLanguage();
                    }
                }).show();

    }

    //按当前语言环境同步语言开关
    private void syncLanguageSwitch(){
        // A null locale or any language other than "ug" shows the switch off.
        Locale locale = FlagUtils.getLocale(activity);
        if(locale != null && "ug".equals(locale.getLanguage())){
            languageSwitchView.setToggle(true);
        }else{
            languageSwitchView.setToggle(false);
        }

    }

    //修改成指定的语言
    private void switchLanguage(){
        // The new state is the inverse of the switch's current state and is shown before saving;
        // e.g. off becomes on, which selects "ug" and "10114".
        boolean currentOn = languageSwitchView.getSwitchState();
        currentOn = !currentOn;
        languageSwitchView.setToggle(currentOn);
        String language = "zh";
        String channelId = "10111";
        if(currentOn){
            language = "ug";
            channelId = "10114";
        }
        // The language is saved before the site switch, the same order LanguageSwitchActivity
        // uses.
        FlagUtils.setLanguage(activity,language);

        SiteSwitchUtils.switchSite(activity, channelId);
    }
}
