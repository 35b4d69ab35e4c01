/*
 * Opens the personal centre with a stored account and checks the title, the account name, the
 * entry to the language screen and the language switch. A tap on the switch only opens a
 * confirmation dialog. The dialog's positive button stores ug and site 10114, flips the switch and
 * restarts the app, and a newly opened screen reads the switch state back from those preferences.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.views.LanguageSwitchView;
import com.wondertek.cj_yun.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

  /**
   * Idles the main looper after setup so tasks posted during creation have run before any
   * assertion.
   */
  private static MineActivity open() {
    MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void showsTheAccountAndAConfirmedSwitchTapFlipsTheLanguageAndTheSite() {
    Context context = RuntimeEnvironment.getApplication();
    AccountEntity account = new AccountEntity();
    account.setMemberid("7");
    account.setName("Aynur");
    // Stored before the activity is built, because the screen shows the name as soon as it opens.
    AccountUtils.setAccountEntity(context, account);
    MineActivity activity = open();
    assertEquals("个人中心", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());
    assertEquals("Aynur", ((TextView) activity.findViewById(R.id.my_name)).getText().toString());
    activity.findViewById(R.id.my_language).performClick();
    assertEquals(LanguageSwitchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    LanguageSwitchView languageSwitch = activity.findViewById(R.id.lan_switch_view);
    // Off at first because no language has been stored yet in this test.
    assertFalse(languageSwitch.getSwitchState());
    languageSwitch.performClick();
    assertFalse("a tap only asks", languageSwitch.getSwitchState());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs what the dialog click posted before the switch state and preferences are read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(languageSwitch.getSwitchState());
    assertEquals("ug", context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("language", null));
    assertEquals("10114", context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("site_id", null));
    assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));

    // A second screen built from scratch must take its state from the stored language, not from
    // the first screen.
    LanguageSwitchView again = open().findViewById(R.id.lan_switch_view);
    assertTrue("the switch shows the stored language", again.getSwitchState());
  }
}
