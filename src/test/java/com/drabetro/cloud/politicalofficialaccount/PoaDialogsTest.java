/*
 * Robolectric tests for the political-account dialogs, each shown on a fresh bare activity with a
 * taps list that records callback output in call order. shown() idles the main looper and returns
 * the latest dialog, asserting it is visible. tapRow() lays out a dialog's list, taps one row, and
 * asserts the tap dismissed the dialog. The tests cover the evaluation dialog's stars and feedback
 * option, the more menu's share and rate entries, the department rank popup, and the service
 * list's height cap.
 */
package com.drabetro.cloud.politicalofficialaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.utils.PoaDialogs;
import com.wondertek.cj_yun.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PoaDialogsTest {
  /**
   * JUnit creates a new test instance per method, so each test gets its own activity and an empty
   * taps list.
   */
  private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> taps = new ArrayList<>();

  /**
   * Popups need an anchor attached to a window; setting the view as content and idling the looper
   * attaches it.
   */
  private View anchor() {
    TextView anchor = new TextView(host);
    anchor.setText("anchor");
    host.setContentView(anchor);
    shadowOf(Looper.getMainLooper()).idle();
    return anchor;
  }

  private static Dialog shown() {
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  @Test
  public void evaluationReportsTheStarsAndTheOption() {
    PoaDialogs.showEvaluationDialog(host, index -> taps.add("option " + index), stars -> taps.add("stars " + stars));
    Dialog dialog = shown();
    ViewGroup starView = dialog.findViewById(R.id.poa_star_view);
    // Child 3 is the fourth star: it and every star before it turn gold while later stars stay
    // grey, and the callback receives 4, the index plus one.
    starView.getChildAt(3).performClick();
    assertEquals(0xffffbf00, ((TextView) starView.getChildAt(3)).getCurrentTextColor());
    assertEquals(0xffdddddd, ((TextView) starView.getChildAt(4)).getCurrentTextColor());
    dialog.findViewById(R.id.go_to_feedback).performClick();
    // The stars callback fires on the star tap, before the feedback option reports index 1.
    assertEquals(Arrays.asList("stars 4", "option 1"), taps);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void moreSharesTheEntityAndReportsSuggestAndRate() {
    NewsDetailEntity entity = new NewsDetailEntity();
    entity.setTitle("办证指南");
    entity.setUrl("http://localhost/501");
    View anchor = anchor();
    PoaDialogs.showMoreDialog(host, anchor, entity, index -> taps.add("option " + index));
    shown().findViewById(R.id.share_layout).performClick();
    Intent chooser = shadowOf(host).getNextStartedActivity();
    // Sharing opens a chooser wrapping an ACTION_SEND intent whose text is the title, a space, and
    // the URL.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("办证指南 http://localhost/501", send.getStringExtra(Intent.EXTRA_TEXT));

    PoaDialogs.showMoreDialog(host, anchor, entity, index -> taps.add("option " + index));
    shown().findViewById(R.id.rate_layout).performClick();
    // Only "option 2" is recorded, so the share entry did not call the option callback.
    assertEquals(Arrays.asList("option 2"), taps);
  }

  private static void tapRow(Dialog dialog, int row) {
    RecyclerView list = dialog.findViewById(R.id.recycler_view);
    // A fixed width with an unspecified height lets every row be laid out, so getChildAt finds the
    // tapped row.
    list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    list.layout(0, 0, 300, list.getMeasuredHeight());
    list.getChildAt(row).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void rankListsTheDepartmentsAndMarksThePickedOne() {
    List<ConsultDepartmentEntity> departments = new ArrayList<>();
    for (String name : new String[] {"市场监管局", "民政局"}) {
      ConsultDepartmentEntity department = new ConsultDepartmentEntity();
      department.setName(name);
      departments.add(department);
    }
    PoaDialogs.showRankDialog(host, anchor(), departments, (parent, view, position, id) -> taps.add("rank " + position));
    Dialog dialog = shown();
    RecyclerView list = dialog.findViewById(R.id.recycler_view);
    tapRow(dialog, 1);
    assertEquals("民政局", ((TextView) list.getChildAt(1)).getText().toString());
    assertEquals(Arrays.asList("rank 1"), taps);
    // The tap marks the picked department entity as selected in the list that was passed in.
    assertTrue(departments.get(1).isSelected());
  }

  private static List<POAServiceEntity> services(int count) {
    List<POAServiceEntity> services = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      POAServiceEntity service = new POAServiceEntity();
      service.setName("服务" + i);
      services.add(service);
    }
    return services;
  }

  @Test
  public void serviceListReportsThePickAndIsAtMost190dpHigh() {
    View anchor = anchor();
    PoaDialogs.showServiceDialog(host, anchor, services(2), (parent, view, position, id) -> taps.add("service " + position));
    Dialog dialog = shown();
    // Two rows fit, so the window keeps its WRAP_CONTENT height.
    assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.getWindow().getAttributes().height);
    tapRow(dialog, 1);
    assertEquals(Arrays.asList("service 1"), taps);

    PoaDialogs.showServiceDialog(host, anchor, services(20), null);
    // Twenty rows exceed the cap; 190 px equals 190 dp at Robolectric's default mdpi density.
    assertEquals(190, shown().getWindow().getAttributes().height);
  }
}
