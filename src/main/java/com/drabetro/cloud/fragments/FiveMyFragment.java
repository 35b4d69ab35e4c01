package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.LanguageSwitchActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.wondertek.cj_yun.R;

/**
 * The personal centre's content: the signed-in account's picture and name, and the language settings entry.
 */
public class FiveMyFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_five_my;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        findView(R.id.my_language).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        TextView nameView = findView(R.id.my_name);
        ImageView avatarView = findView(R.id.my_avatar);
        nameView.setText(account == null ? getString(R.string.not_signed_in) : account.getName());
        ImageLoadUtils.loadImage(currentActivity, account == null ? null : account.getThumb(), avatarView,
                ImageOptionsUtils.getHeadOptions());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_language) {
            startActivity(new Intent(currentActivity, LanguageSwitchActivity.class));
        }
    }
}
