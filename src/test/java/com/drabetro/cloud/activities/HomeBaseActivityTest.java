package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.wondertek.cj_yun.R;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeBaseActivityTest {
  @Rule public TestCms cms = new TestCms();

  public static void idleFor(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void startShowsTheMenuTabsCachesTheWebResourcesAndOpensServicesAndMine() throws Exception {
    HomeBaseActivity activity = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
    ViewGroup tabs = activity.findViewById(R.id.home_tabs);
    assertEquals(3, tabs.getChildCount());
    assertEquals("服务", ((TextView) tabs.getChildAt(2)).getText().toString());

    tabs.getChildAt(2).performClick();
    idleFor(300);
    ViewGroup firstPage = (ViewGroup) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
    firstPage.getChildAt(0).performClick();
    assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    firstPage.getChildAt(1).performClick();
    Intent special = shadowOf(activity).getNextStartedActivity();
    assertEquals(SpecialListActivity.class.getName(), special.getComponent().getClassName());
    assertEquals("special_1", special.getStringExtra("listType"));
    assertEquals("专题", special.getStringExtra("title"));
    for (int i = 2; i <= 3; i++) { // TV, radio
      firstPage.getChildAt(i).performClick();
      Intent channels = shadowOf(activity).getNextStartedActivity();
      assertEquals(FiveTvBroadcastActivity.class.getName(), channels.getComponent().getClassName());
      assertEquals(i == 2, channels.getBooleanExtra("isTv", i != 2));
    }
    firstPage.getChildAt(4).performClick();
    Intent trs = shadowOf(activity).getNextStartedActivity();
    assertEquals("trs/channels", ((ServiceListEntity.Trs) trs.getSerializableExtra("Trs")).getUrl());
    firstPage.getChildAt(5).performClick();
    assertEquals("demand/evening", shadowOf(activity).getNextStartedActivity().getStringExtra("trsUrl"));

    activity.findViewById(R.id.home_mine).performClick();
    assertEquals(MineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    File css = new File(activity.getFilesDir(), "WebRes/article_v5.min.css");
    for (int i = 0; i < 100 && !css.exists(); i++) idleFor(50);
    assertTrue("the last of the four downloads is cached", css.exists());
  }
}
