/*
 * Robolectric tests for the three-column container tab. One switches between its pages and reads
 * the hub title each page shows. The other builds a container from a menu marked black mode and
 * checks that its view is given a hardware layer.
 */
package com.drabetro.cloud.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.HomeBaseActivityTest;
import com.wondertek.cj_yun.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreeColumnNewsContainerTest {
  @Rule public TestCms cms = new TestCms();

  /**
   * ViewPager places page n at n times its width, so the page on screen is the child whose left
   * edge equals the current item times the width. That page must also have a non-empty name,
   * meaning its data has loaded. Returns null after 100 rounds of 20 ms, which fails the caller's
   * assertEquals.
   */
  private static String shownHubTitle(ViewPager pager) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      HomeBaseActivityTest.idleFor(20);
      for (int c = 0; c < pager.getChildCount(); c++) {
        View page = pager.getChildAt(c);
        TextView name = page.findViewById(R.id.tv_name);
        if (page.getLeft() == pager.getCurrentItem() * pager.getWidth() && name.length() > 0) return name.getText().toString();
      }
    }
    return null;
  }

  @Test
  public void theContainerTabShowsItsPagesEachWithItsOwnNews() throws Exception {
    HomeBaseActivity activity = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
    ((ViewGroup) activity.findViewById(R.id.home_tabs)).getChildAt(1).performClick();
    ViewGroup tabs = activity.findViewById(R.id.container_tabs);
    assertEquals("县市", ((TextView) tabs.getChildAt(0)).getText().toString());
    ViewPager pager = activity.findViewById(R.id.container_pager);
    assertEquals("County news", shownHubTitle(pager));
    tabs.getChildAt(1).performClick();
    assertEquals("City news", shownHubTitle(pager));
  }

  @Test
  public void aBlackModeMenuIsDrawnInGrey() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Fragment container = HomeBaseActivity.createFragment(JSON.parseObject(
        "{\"menuid\": 5, \"name\": \"Mourning\", \"is_black_mode\": true, \"type\": \".fragments.ThreeColumnNewsContainer\"}"));
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
    // Only the layer type is checked, not the colours that are drawn.
    assertEquals(View.LAYER_TYPE_HARDWARE, container.getView().getLayerType());
  }
}
