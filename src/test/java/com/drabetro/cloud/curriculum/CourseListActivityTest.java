/*
 * Robolectric tests for the course list screen, run against a local stub CMS server. One test uses
 * the shared stub data to check the rendered rows, the points header, and which taps open the
 * course detail. The other serves a generated 25-course file to check paging. Each test must
 * assign server before it ends, because the shared teardown stops it. The member signed in before
 * every test decides whose courses and points the server returns.
 */
package com.drabetro.cloud.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cmsserver.CmsServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Started inside each test rather than in setup, because the second test needs its own data
   * folder; stop() relies on it being non-null by then.
   */
  private CmsServer server;

  @Before
  public void signIn() {
    AccountEntity account = new AccountEntity();
    account.setMemberid("1001");
    AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
  }

  @After
  public void stop() {
    server.stop();
  }

  /**
   * Polls for up to ten seconds of wall-clock time. Each round advances the main looper by 100 ms
   * of virtual time, so callbacks posted from network threads get delivered, then sleeps 20 ms so
   * those threads get real time to finish. A condition still false after the deadline fails the
   * test with "timed out".
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  /**
   * A position's view holder exists only once its row has been laid out, so the list is scrolled
   * there first and then waited on; a row that never binds ends in the timeout.
   */
  private static View row(RecyclerView list, int position) throws InterruptedException {
    list.scrollToPosition(position);
    waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** stubs/cms/course.json: member 1001 learned 40 % of course 2 and finished course 4 (4 points), which is over. */
  @Test
  public void listsTheMembersCoursesAndOpensOneThatIsNotOver() throws Exception {
    server = TestCms.start();
    CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.course_list_view);
    // The stub file yields four rows; the later asserts read rows 1 to 3 and the points header.
    waitFor(() -> activity.getAdapter().getCount() == 4);
    assertEquals("学习积分：4", text(activity.getWindow().getDecorView(), R.id.integral_text_view));
    assertEquals("已学40%", text(row(list, 1), R.id.course_progress_view));
    assertEquals("视频课", text(row(list, 2), R.id.course_text));

    // Row 3 is expected to be the course that is over, so the tap must start nothing and only show
    // the "course over" toast. Row 1 is course 2, which opens its detail with the id as a string
    // extra.
    row(list, 3).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("课程已结束", ShadowToast.getTextOfLatestToast());
    row(list, 1).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("2", started.getStringExtra("course_id"));
  }

  @Test
  public void loadsMorePagesUntilThereAreNoMore() throws Exception {
    // Builds a JSON list of 25 courses with ids and titles 1 to 25, all of one type and with the
    // same start and end values, so paging is the only thing that varies.
    StringBuilder courses = new StringBuilder();
    for (int i = 1; i <= 25; i++) {
      courses.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"Course ").append(i)
          .append("\",\"type\":2,\"start_time\":\"-60\",\"end_time\":\"+60\"}");
    }
    File data = folder.newFolder();
    Files.write(new File(data, "course.json").toPath(), ("{\"courses\":[" + courses + "]}").getBytes("UTF-8"));
    // The stub server reads course.json from the temporary folder. The base URL must be set before
    // the activity is built so that its first request goes to this server.
    server = new CmsServer(0, data);
    server.start();
    AppConfig.setCmsBaseUrl(server.getBaseUrl());

    CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
    SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
    // A page holds 20 courses, so the first load stops at 20. autoLoadMore then returns true and
    // fetches the remaining 5; once loading has finished, a further call returns false because no
    // pages are left.
    waitFor(() -> activity.getAdapter().getCount() == 20);
    assertTrue(refresh.autoLoadMore());
    waitFor(() -> activity.getAdapter().getCount() == 25);
    assertEquals("Course 1", activity.getAdapter().getItem(0).getTitle());
    assertEquals("Course 25", activity.getAdapter().getItem(24).getTitle());
    waitFor(() -> !refresh.isLoading());
    assertFalse(refresh.autoLoadMore());
  }
}
