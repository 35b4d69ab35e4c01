package com.drabetro.cloud.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.TestCms;
import com.drabetro.cmsserver.CmsServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import java.io.File;
import java.nio.file.Files;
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

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  @Test
  public void listsTheMembersCoursesAndOpensOne() throws Exception {
    server = TestCms.start();
    CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.course_list_view);
    waitFor(() -> activity.getAdapter().getList() != null && activity.getAdapter().getList().size() == 4);
    // course 4 (score 4) is finished by member 1001
    assertEquals("学习积分：4", ((TextView) activity.findViewById(R.id.integral_text_view)).getText().toString());
    waitFor(() -> list.getChildCount() > 1);
    assertEquals("Video class: taking good photos", ((TextView) list.getChildAt(1).findViewById(R.id.course_title)).getText().toString());
    assertEquals("已学40%", ((TextView) list.getChildAt(1).findViewById(R.id.course_progress_view)).getText().toString());
    assertEquals("视频课", ((TextView) list.getChildAt(2).findViewById(R.id.course_text)).getText().toString());

    list.getChildAt(1).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("2", started.getStringExtra("course_id"));
  }

  @Test
  public void aCourseThatIsOverDoesNotOpen() throws Exception {
    server = TestCms.start();
    CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.course_list_view);
    waitFor(() -> list.getChildCount() > 0);
    list.scrollToPosition(3);
    waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
    list.findViewHolderForAdapterPosition(3).itemView.performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("课程已结束", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void loadsMorePagesUntilThereAreNoMore() throws Exception {
    StringBuilder courses = new StringBuilder();
    for (int i = 1; i <= 25; i++) {
      courses.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"Course ").append(i)
          .append("\",\"type\":2,\"start_time\":\"-60\",\"end_time\":\"+60\",\"score\":1}");
    }
    File data = folder.newFolder();
    Files.write(new File(data, "course.json").toPath(), ("{\"courses\":[" + courses + "]}").getBytes("UTF-8"));
    server = new CmsServer(0, data);
    server.start();
    AppConfig.setCmsBaseUrl(server.getBaseUrl());

    CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
    SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
    waitFor(() -> activity.getAdapter().getList() != null && activity.getAdapter().getList().size() == 20);
    assertTrue(refresh.autoLoadMore());
    waitFor(() -> activity.getAdapter().getList().size() == 25);
    assertEquals("Course 1", activity.getAdapter().getList().get(0).getTitle());
    assertEquals("Course 25", activity.getAdapter().getList().get(24).getTitle());
    waitFor(() -> !refresh.isLoading());
    assertFalse(refresh.autoLoadMore());
  }
}
