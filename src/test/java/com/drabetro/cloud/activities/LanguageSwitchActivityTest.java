/*
 * Checks that the language screen, on finish, writes the chosen language and site id into the
 * app_settings preferences. It must also apply the locale to the application resources, start a
 * launcher intent and finish itself. Finishing with no tap gives zh and 10111, and tapping normal
 * after Uyghur gives the same, so the last tap decides.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import com.wondertek.cj_yun.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchActivityTest {

  /**
   * Opens the same preference file the activity writes; Robolectric resets the application between
   * tests, so each test starts without stored values.
   */
  private static SharedPreferences settings(Context context) {
    return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
  }

  @Test
  public void uyghurThenFinishStoresUgAndSite10114AndRestarts() {
    LanguageSwitchActivity activity = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
    activity.findViewById(R.id.uyghur_language_view).performClick();
    activity.findViewById(R.id.settings_finish_view).performClick();
    assertEquals("ug", settings(activity).getString("language", null));
    assertEquals("10114", settings(activity).getString("site_id", null));
    // The locale must reach the application context's configuration, not just the activity's.
    assertEquals("ug", activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    Intent restart = shadowOf(activity).getNextStartedActivity();
    // A launcher-category intent starts the app over from its entry screen.
    assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void finishWithoutTapOrAfterChineseGivesZhAnd10111() {
    LanguageSwitchActivity activity = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
    activity.findViewById(R.id.settings_finish_view).performClick();
    assertEquals("zh", settings(activity).getString("language", null));
    assertEquals("10111", settings(activity).getString("site_id", null));

    LanguageSwitchActivity second = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
    // Uyghur is tapped first and normal second, so the later tap must override the earlier one.
    second.findViewById(R.id.uyghur_language_view).performClick();
    second.findViewById(R.id.normal_language_view).performClick();
    second.findViewById(R.id.settings_finish_view).performClick();
    assertEquals("zh", settings(second).getString("language", null));
    assertEquals("10111", settings(second).getString("site_id", null));
  }
}
