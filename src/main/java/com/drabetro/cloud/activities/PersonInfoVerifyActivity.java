/*
 * Collects a contact phone number and returns it to the caller. afterViewInit prefills the field
 * with the stored account's mobile when there is one, and the confirm button returns the trimmed
 * text under "phone" with RESULT_OK. An empty entry keeps the screen open with a hint toast, so
 * RESULT_OK always carries a non-empty phone.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.wondertek.cj_yun.R;

/** Asks for the contact phone before a post (prefilled with the account's mobile); returns it as "phone". */
public class PersonInfoVerifyActivity extends BaseActivity {
    private EditText phoneEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.person_info_verify_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        phoneEdit = findView(R.id.verify_phone);
        findView(R.id.verify_confirm).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        AccountEntity account = AccountUtils.getAccountEntity(this);
        // Without an account or a mobile number, the field keeps whatever the layout gives it.
        if (account != null && account.getMobile() != null) {
            phoneEdit.setText(account.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input of only spaces such as "  " becomes "" and is rejected as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.verify_phone_hint);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }
}
