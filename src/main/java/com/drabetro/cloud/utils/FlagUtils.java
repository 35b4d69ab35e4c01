package com.drabetro.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's language ("zh" or "ug"), kept in preferences. */
public class FlagUtils {
    static final String PREFS = "app_settings";
    private static final String KEY_LANGUAGE = "language";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLanguage(Context context, String lang) {
        prefs(context).edit().putString(KEY_LANGUAGE, lang).apply();
    }
}
