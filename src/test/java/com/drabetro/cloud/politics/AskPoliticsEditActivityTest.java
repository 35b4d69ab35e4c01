/*
 * Robolectric tests for the ask-politics form. Each test signs a member in through open(), which
 * also stores a one-item category menu and builds the form on that category. The test then drives
 * the form as a user would: typing, picking the category and tapping. Screens the form starts for
 * a result (gallery, audio recorder, phone verification) are built by answer() from the recorded
 * intent, worked by a callback, and their result fed back, so steps must follow the order in which
 * the form starts them. Network answers come from the server the TestCms rule runs, and waitFor
 * idles the main looper while they arrive.
 */
package com.drabetro.cloud.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.PersonInfoVerifyActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeItemEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AskPoliticsEditActivityTest {
  /**
   * Rule that runs the test CMS server for each test; the form's requests in these tests are
   * answered by it.
   */
  @Rule public TestCms cms = new TestCms();

  /**
   * The form under test; open() replaces it, so after a second open() a test works only on the new
   * form.
   */
  private AskPoliticsEditActivity ask;

  /**
   * Stores an account with memberId, parses a menu holding the single category id 7 and saves it
   * as the broke menu, and grants CAMERA. It then creates, starts and resumes the form with that
   * category as the menuItem extra. The wait at the end always runs its full 300 ms because its
   * condition is always false.
   */
  private void open(String memberId) {
    Application app = RuntimeEnvironment.getApplication();
    AccountEntity account = new AccountEntity();
    account.setMemberid(memberId);
    AccountUtils.setAccountEntity(app, account);
    BrokeMenuEntity menu = JSON.parseObject("{\"list\":[{\"id\":\"7\",\"name\":\"城建\",\"pageSource\":\"问政\"}]}", BrokeMenuEntity.class);
    AppData.getInstance().setBrokeMenu(app, menu.getList());
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    ask = Robolectric.buildActivity(AskPoliticsEditActivity.class,
        new Intent(app, AskPoliticsEditActivity.class).putExtra("menuItem", menu.getList().get(0))).setup().get();
    waitFor(() -> false, 300); // the blacklist answer
  }

  /**
   * Idles the main looper, checks done, then sleeps 20 ms, repeating until millis have passed. As
   * a do-while it runs at least once, so millis 0 means exactly one idle and one 20 ms sleep. It
   * never fails on timeout: callers assert afterwards, and with () -> false it simply waits out
   * the whole time.
   */
  private static void waitFor(BooleanSupplier done, long millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return;
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    } while (System.currentTimeMillis() < end);
  }

  private TextView view(int id) {
    return ask.findViewById(id);
  }

  /**
   * Gives the field focus before setting its text, as a user typing into it would.
   */
  private void type(int id, String text) {
    view(id).requestFocus();
    view(id).setText(text);
  }

  /**
   * Opens the category dialog, idles once so the dialog is shown, and taps its first row: category
   * 7, the only one open() stored.
   */
  private void pickCategory() {
    ask.findViewById(R.id.category_layout).performClick();
    waitFor(() -> false, 0);
    ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_politics_category);
    list.getChildAt(0).performClick();
  }

  /** Runs the screen the form started for a result, does what the user does there, and hands the form its result. */
  private void answer(Class<? extends Activity> expected, java.util.function.Consumer<Activity> user) {
    // A start for a result is also recorded as a plain start. The next line drains that plain
    // record, so a later getNextStartedActivity, such as the wait for the detail screen, cannot
    // return this screen instead.
    ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
    shadowOf(ask).getNextStartedActivity();
    assertEquals(expected.getName(), started.intent.getComponent().getClassName());
    // The screen is built from the exact intent the form sent, so it sees the same extras.
    Activity screen = Robolectric.buildActivity(expected, started.intent).setup().get();
    user.accept(screen);
    // Checks that the user's steps ended the screen. Its result code and data are then handed to
    // the form under the original request intent, and one idle lets the form act on them.
    assertTrue(screen.isFinishing());
    shadowOf(ask).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    waitFor(() -> false, 0);
  }

  /** Taps submit and gives the contact phone. */
  private void submit() {
    // title_right is the submit control; tapping it starts phone verification for a result, which
    // is answered here with a fixed number.
    ask.findViewById(R.id.title_right).performClick();
    answer(PersonInfoVerifyActivity.class, verify -> {
      ((TextView) verify.findViewById(R.id.verify_phone)).setText("13800000000");
      verify.findViewById(R.id.verify_confirm).performClick();
    });
  }

  /**
   * Confirms the newest AlertDialog and idles once so the form reacts before the next step.
   */
  private static void clickPositive() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> false, 0);
  }

  @Test
  public void submitUploadsThePhotoPostsTheAskAndOpensItsDetail() throws Exception {
    // Copies a drawable into the shared pictures folder as a.png, so the gallery screen has an
    // image to offer.
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    File photo = new File(pictures, "a.png");
    Files.copy(new File("src/main/res/drawable/politics_selected.png").toPath(), photo.toPath());
    open("1001");
    type(R.id.newsbrokeedit_title, "路灯不亮");
    type(R.id.newsbrokeedit_content, "和平路的路灯坏了三天");
    pickCategory();
    ask.findViewById(R.id.newsbrokeedit_image).performClick();
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // from the gallery
    // The gallery needs one idle to load before its first item can be tapped; done returns the
    // pick to the form.
    answer(PicGalleryActivity.class, gallery -> {
      waitFor(() -> false, 0);
      gallery.findViewById(R.id.gallery_item).performClick();
      gallery.findViewById(R.id.gallery_done).performClick();
    });
    // One picked photo gives exactly one row in the form's media list.
    assertEquals(1, ((RecyclerView) ask.findViewById(R.id.newsbrokeedit_resource_layout)).getAdapter().getItemCount());
    submit();
    clickPositive(); // sure to send
    clickPositive(); // not on Wi-Fi: send anyway
    AtomicReference<Intent> detail = new AtomicReference<>();
    // Polls up to 10 s for the next started screen. getNextStartedActivity removes what it
    // returns, so updateAndGet keeps the first non-null intent instead of asking again and losing
    // it.
    waitFor(() -> detail.updateAndGet(d -> d != null ? d : shadowOf(ask).getNextStartedActivity()) != null, 10000);

    assertNotNull(detail.get());
    assertEquals(PoliticsDetailActivity.class.getName(), detail.get().getComponent().getClassName());
    assertTrue(detail.get().getBooleanExtra("isFromEdit", false));
    assertTrue(ask.isFinishing());
    Activity shown = Robolectric.buildActivity(PoliticsDetailActivity.class, detail.get()).setup().get();
    TextView title = shown.findViewById(R.id.broke_detail_title);
    // The detail loads the ask from the server, so the title is awaited before it is checked.
    waitFor(() -> "路灯不亮".contentEquals(title.getText()), 5000);
    assertEquals("路灯不亮", title.getText().toString());
    assertEquals(1, ((ViewGroup) shown.findViewById(R.id.broke_detail_media)).getChildCount()); // the uploaded photo
    // The detail was started with the posted ask as its entity extra. Its report id must equal the
    // first item the server lists for category 7 on page 1 of 20, so the new ask is listed first.
    String reportid = ((BrokeItem) detail.get().getSerializableExtra("entity")).getReportid();
    AtomicReference<BrokeItemEntity> listed = new AtomicReference<>();
    CTMediaCloudRequest.getInstance().requestPoliticsData(1, 20, "7", "", false, BrokeItemEntity.class, new CmsSubscriber<BrokeItemEntity>(ask) {
      @Override public void onSuccess(BrokeItemEntity entity) { listed.set(entity); }
      @Override public void onFailure(String message) { throw new AssertionError(message); }
    });
    waitFor(() -> listed.get() != null, 5000);
    BrokeItem item = listed.get().getList().get(0);
    assertEquals(reportid, item.getReportid());
    assertEquals("路灯不亮", item.getTitle());
  }

  @Test
  public void titleCounterAndClearButton() {
    open("1001");
    TextView counter = view(R.id.title_left_sum), clear = view(R.id.broke_edit_clean);
    type(R.id.newsbrokeedit_title, "abc");
    // The counter shows the characters left: three typed leave 22, so it counts down from 25.
    assertEquals("22", counter.getText().toString());
    assertEquals(View.VISIBLE, counter.getVisibility());
    assertEquals(View.VISIBLE, clear.getVisibility());
    type(R.id.newsbrokeedit_title, "123456789012345678901234567890");
    // Thirty characters are five over that limit, yet the counter reads 0 rather than a negative
    // count.
    assertEquals("0", counter.getText().toString());
    type(R.id.newsbrokeedit_content, "x");
    // Typing into the content field hides the title counter.
    assertEquals(View.GONE, counter.getVisibility());
    type(R.id.newsbrokeedit_title, "   ");
    // A title of only spaces counts as empty for the clear button.
    assertEquals(View.GONE, clear.getVisibility());
    waitFor(() -> false, 0); // laid out
    assertTrue(view(R.id.newsbrokeedit_title).getWidth() > 0); // beside the counter
    type(R.id.newsbrokeedit_title, "a");
    // Clearing empties the title and hides the button again.
    clear.performClick();
    assertEquals("", view(R.id.newsbrokeedit_title).getText().toString());
    assertEquals(View.GONE, clear.getVisibility());
  }

  @Test
  public void submitNeedsTitleCategoryAndContentOrMedia() {
    open("1001");
    View submit = ask.findViewById(R.id.title_right);
    type(R.id.newsbrokeedit_title, "路灯");
    type(R.id.newsbrokeedit_content, "坏了");
    assertFalse(submit.isEnabled()); // no category
    pickCategory();
    assertTrue(submit.isEnabled());
    // Clearing the title disables submit again, even though the category and content stay set.
    type(R.id.newsbrokeedit_title, "");
    assertFalse(submit.isEnabled());
    type(R.id.newsbrokeedit_title, "路灯");
    type(R.id.newsbrokeedit_content, "");
    assertFalse(submit.isEnabled()); // neither content nor media
    // The audio button starts the recorder for a result; two taps on its toggle produce the clip
    // the form receives back.
    ask.findViewById(R.id.newsbrokeedit_audio).performClick();
    answer(BrokeAudioRecordActivity.class, recorder -> {
      recorder.findViewById(R.id.audio_record_toggle).performClick();
      recorder.findViewById(R.id.audio_record_toggle).performClick();
    });
    assertTrue(submit.isEnabled()); // an audio clip stands for the content
    assertEquals(1, ((RecyclerView) ask.findViewById(R.id.newsbrokeedit_resource_layout)).getChildCount()); // and shows
  }

  @Test
  public void overlongTitleAndBlacklistedMemberAreRefused() {
    open("1001");
    type(R.id.newsbrokeedit_title, "1234567890123456789012345678901234567"); // 37
    type(R.id.newsbrokeedit_content, "x");
    pickCategory();
    submit();
    // The long title passes phone verification and is refused only afterwards, with the word-count
    // toast.
    assertEquals(ask.getString(R.string.word_count_hint), ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // no confirmation: refused

    // Reopening as the member "blocked" replaces ask. This member passes the same title, content
    // and category checks and is refused only by the blacklist toast.
    open("blocked");
    type(R.id.newsbrokeedit_title, "路灯");
    type(R.id.newsbrokeedit_content, "x");
    pickCategory();
    submit();
    assertEquals(ask.getString(R.string.politics_in_black_list), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void exitAsksForConfirmationOnlyWhenSomethingWasTyped() {
    // With nothing typed, back leaves at once.
    open("1001");
    ask.findViewById(R.id.title_left).performClick();
    assertTrue(ask.isFinishing());

    open("1001");
    type(R.id.newsbrokeedit_content, "x");
    ask.findViewById(R.id.title_left).performClick();
    // After typing, back opens a confirmation instead of finishing; only its positive button ends
    // the form.
    assertFalse(ask.isFinishing());
    clickPositive();
    assertTrue(ask.isFinishing());
  }
}
