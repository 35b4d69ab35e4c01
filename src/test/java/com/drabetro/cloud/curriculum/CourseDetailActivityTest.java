/*
 * Runs CourseDetailActivity against a local CmsServer fed from a temporary course.json, with
 * Robolectric's MediaPlayer reporting every video as 100 seconds long. It checks the progress that
 * the activity reports to the server. Each test opens a course by id and waits until the
 * CourseVideoView plays. The stored progress is then read back from the server's
 * requestCourseDetail endpoint for member 2002. Video progress follows the looper's fake clock,
 * while the live tests wait on the wall clock with Thread.sleep.
 */
package com.drabetro.cloud.curriculum;

import static com.drabetro.cloud.curriculum.CourseListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cmsserver.CmsServer;
import com.wondertek.cj_yun.R;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private CmsServer server;

  /** Member 2002 has learned nothing; each video lasts 100 s (the decoder is Robolectric's MediaPlayer). */
  @Before
  public void setUp() throws Exception {
    AccountEntity account = new AccountEntity();
    account.setMemberid("2002");
    AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    // A 100000 ms duration with no preparation delay, so 30 s of playback is 30% and 101 s runs
    // past the end.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000, 0));
    File data = folder.newFolder();
    SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Course 3 has absolute times from one second before now to three seconds after, so it lasts
    // four seconds and ends during its test. Courses 1 and 2 give start and end as minute offsets
    // from now, which makes course 1 five minutes long.
    long now = System.currentTimeMillis();
    Files.write(new File(data, "course.json").toPath(), ("{\"courses\":["
        + "{\"id\":\"3\",\"type\":1,\"start_time\":\"" + time.format(now - 1000) + "\",\"end_time\":\"" + time.format(now + 3000) + "\",\"uri\":\"/live.m3u8\"},"
        + "{\"id\":\"1\",\"title\":\"Live\",\"type\":1,\"start_time\":\"-1\",\"end_time\":\"+4\",\"score\":5,\"uri\":\"/live.m3u8\",\"content\":\"Live class\"},"
        + "{\"id\":\"2\",\"title\":\"Video\",\"type\":2,\"start_time\":\"-60\",\"end_time\":\"+60\",\"score\":3,\"uri\":\"/video.mp4\",\"content\":\"Video class\"}]}")
        .getBytes("UTF-8"));
    server = new CmsServer(0, data);
    server.start();
    // The app is pointed at the server's base URL before any activity is built, so every request
    // goes to this server.
    AppConfig.setCmsBaseUrl(server.getBaseUrl());
  }

  @After
  public void stop() {
    server.stop();
  }

  /**
   * Returns only once the player reports playing, so each test starts with the course loaded and
   * playback under way.
   */
  private ActivityController<CourseDetailActivity> open(String courseId) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", courseId);
    ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
    CourseVideoView player = controller.get().findViewById(R.id.video_player);
    waitFor(player::isPlaying);
    return controller;
  }

  /** The member's progress as the stand-in keeps it. */
  private int storedSchedule(String courseId) {
    // Reads the whole response using the \A delimiter and takes data.schedule, the percentage the
    // activity last reported.
    try (InputStream in = new URL(server.getBaseUrl() + "/requestCourseDetail?memberId=2002&courseId=" + courseId).openStream()) {
      return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data").getIntValue("schedule");
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheCourseAndReportsTheProgressOnLeaving() throws Exception {
    ActivityController<CourseDetailActivity> controller = open("2");
    CourseDetailActivity activity = controller.get();
    assertEquals("Video", text(activity.getWindow().getDecorView(), R.id.course_container_title));
    assertEquals("Video class", text(activity.getWindow().getDecorView(), R.id.course_container_desc));
    assertEquals(View.GONE, activity.findViewById(R.id.online_num_view).getVisibility());
    // Advancing the fake clock by 30 s plays 30 s of the 100 s video. Pausing and stopping the
    // activity then makes it report 30 as the schedule.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    controller.pause().stop();
    waitFor(() -> storedSchedule("2") == 30);
    assertEquals("30%", text(activity.getWindow().getDecorView(), R.id.course_learn_progress_view));
  }

  @Test
  public void aFinishedVideoShowsItsPointsAndReportsAll() throws Exception {
    CourseDetailActivity activity = open("2").get();
    // Playing 101 s runs past the 100 s end, which brings up the points dialog showing the course
    // score of 3.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof CourseIntegralDialog);
    assertEquals("恭喜获得3积分", text(dialog.getWindow().getDecorView(), R.id.integral_text_view));
    dialog.dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("100%", text(activity.getWindow().getDecorView(), R.id.course_learn_progress_view));
    waitFor(() -> storedSchedule("2") == 100);
  }

  @Test
  public void leavingALiveClassAsksFirstAndReportsTheTimeWatched() throws Exception {
    ActivityController<CourseDetailActivity> controller = open("1");
    CourseDetailActivity activity = controller.get();
    // The online count appearing shows that the live class has joined before the real-time wait
    // starts.
    waitFor(() -> text(activity.getWindow().getDecorView(), R.id.online_num_view).equals("1人在线"));
    Thread.sleep(3500); // 1 % of the five-minute class is 3 s watched

    // Back on a live class shows CourseExitDialog instead of finishing. Cancel closes the dialog
    // and keeps the activity open, and a second back followed by exit finishes it.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof CourseExitDialog);
    dialog.findViewById(R.id.cancel_view).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());

    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    ShadowDialog.getLatestDialog().findViewById(R.id.exit_view).performClick();
    assertTrue(activity.isFinishing());
    controller.pause().stop();
    // The check is at least 1 rather than exactly 1, because the real-time sleep can run a little
    // past 3 s.
    waitFor(() -> storedSchedule("1") >= 1);
  }

  @Test
  public void aLiveClassWatchedPastItsEndReportsAllAtMost() throws Exception {
    ActivityController<CourseDetailActivity> controller = open("3");
    // Six real seconds outlast the four-second class, and the equality check below shows the
    // reported schedule stops at 100.
    Thread.sleep(6000); // the four-second class is over
    controller.pause().stop();
    waitFor(() -> storedSchedule("3") >= 100);
    assertEquals(100, storedSchedule("3"));
  }
}
