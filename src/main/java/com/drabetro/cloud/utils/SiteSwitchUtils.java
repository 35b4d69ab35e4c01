/*
 * Saves the site id in the preferences FlagUtils gives, then applies the locale named by the
 * stored "language" preference to the application resources, defaulting to zh when none is stored.
 * It then restarts the app at its launch activity and finishes the caller.
 */
package com.drabetro.cloud.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Switches the site ("10111" Chinese, "10114" Uyghur): stores it, applies the language and restarts at the launcher. */
public class SiteSwitchUtils {
    private static final String KEY_SITE = "site_id";

    public static void switchSite(Activity activity, String siteId) {
        FlagUtils.prefs(activity).edit().putString(KEY_SITE, siteId).apply();
        String lang = FlagUtils.prefs(activity).getString("language", "zh");
        Resources res = activity.getApplicationContext().getResources();
        // Copies the current configuration so that only the locale changes.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(lang));
        res.updateConfiguration(config, res.getDisplayMetrics());
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK drops the activities of the current task, so no
            // screen built for the old site or language stays on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // Runs even when the package has no launch intent, so the switch then only closes this
        // screen.
        activity.finish();
    }
}
