package com.drabetro.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** The app's language ("zh" or "ug"), kept in preferences. */
public class FlagUtils {
    static final String PREFS = "app_settings";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ICON_STYLE = "icon_style";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLanguage(Context context, String lang) {
        prefs(context).edit().putString(KEY_LANGUAGE, lang).apply();
    }

    /** The chosen language's locale; null while none was chosen. */
    public static Locale getLocale(Context context) {
        String lang = prefs(context).getString(KEY_LANGUAGE, null);
        return lang == null ? null : new Locale(lang);
    }

    /** True when the Uyghur language (and its site) is chosen. */
    public static boolean isFlagEnabled(Context context) {
        return "ug".equals(prefs(context).getString(KEY_LANGUAGE, null));
    }

    /** The title bar's icon style setting. */
    public static boolean isIconStyle(Context context) {
        return prefs(context).getBoolean(KEY_ICON_STYLE, false);
    }
}
