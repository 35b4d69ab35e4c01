/*
 * Opens the short video comment screen for source sv4 and checks that its window sits at the
 * bottom with three quarters of the screen height. It must then show the empty view and add a
 * comment written in the hint's dialog to its list. The await helper waits for the asynchronous
 * load and post to reach the views.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.tiktok.TikTokActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import com.drabetro.cloud.utils.ScreenUtils;
import com.wondertek.cj_yun.R;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoCommentActitivyTest {

  @Test
  public void bottomSheetListsTheCommentsAndAWrittenOneJoinsThem() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoCommentActitivy.class)
        .putExtra(NewCommentListActitivy.SOURCE_ID, "sv4").putExtra(NewCommentListActitivy.TITLE, "Short video 4");
    ShortVideoCommentActitivy activity = Robolectric.buildActivity(ShortVideoCommentActitivy.class, intent).setup().get();
    WindowManager.LayoutParams window = activity.getWindow().getAttributes();
    assertEquals(Gravity.BOTTOM, window.gravity);
    // Dividing before multiplying matters when the height is not a multiple of 4: 1922 / 4 * 3 =
    // 1440, while 1922 * 3 / 4 = 1441.
    assertEquals(ScreenUtils.getScreenHeight(activity) / 4 * 3, window.height);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_video_title_layout).getVisibility());
    View empty = activity.findViewById(R.id.comment_empty);
    await(() -> empty.getVisibility() == View.VISIBLE);

    activity.findViewById(R.id.comment_hint).performClick();
    // The dialog's custom container holds the text field as its first child, which receives the
    // comment text before the positive button sends it.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Nice video");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ListView list = activity.findViewById(R.id.comment_list);
    await(() -> list.getAdapter().getCount() == 1);
    // List items are maps with the text under content; once one row exists the empty view must be
    // gone.
    assertEquals("Nice video", ((Map<?, ?>) list.getAdapter().getItem(0)).get("content"));
    assertEquals(View.GONE, empty.getVisibility());
    activity.findViewById(R.id.comment_close).performClick();
    assertTrue(activity.isFinishing());
  }
}
