package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * The signed-in account. Sign-in is a service this app does not hold: it leaves the account in these
 * preferences (the start command and the tests hand one in with setAccountEntity).
 */
public class AccountUtils {
    private static final String PREFS = "account";
    private static final String KEY = "account_entity";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AccountEntity getAccountEntity(Context context) {
        String json = prefs(context).getString(KEY, null);
        return json == null ? null : JSON.parseObject(json, AccountEntity.class);
    }

    public static void setAccountEntity(Context context, AccountEntity entity) {
        prefs(context).edit().putString(KEY, entity == null ? null : JSON.toJSONString(entity)).apply();
    }

    public static String getMemberId(Context context) {
        AccountEntity entity = getAccountEntity(context);
        return entity == null || entity.getMemberid() == null ? "" : entity.getMemberid();
    }

    public static String getAccountThumb(Context context) {
        AccountEntity entity = getAccountEntity(context);
        return entity == null ? null : entity.getThumb();
    }
}
