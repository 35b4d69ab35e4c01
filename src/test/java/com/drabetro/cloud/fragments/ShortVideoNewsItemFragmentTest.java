/*
 * Robolectric test, at xhdpi density, of the home tab whose menu id is 302. It selects that tab
 * and waits for a grid of seven items. It then checks that analytics events tagged with the tab's
 * classify id were recorded, that scrolling the grid hides the home bottom bar, and that a tapped
 * video opens the pager with the expected list and position.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.cloud.tiktok.TikTokActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ShortVideoListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.TikTokActivity;
import com.trs.ta.d_2;
import com.wondertek.cj_yun.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ShortVideoNewsItemFragmentTest {
  @Rule public TestCms cms = new TestCms();

  @Test
  public void homeTabShowsSlidesAndGridReportsScrollsAndATapOpensThePagerPastTheSlides() throws Exception {
    HomeBaseActivity activity = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
    com.alibaba.fastjson.JSONArray menus = HomeBaseActivity.readMenu(activity).getJSONArray("menus");
    // The tab index is looked up from the menu JSON rather than fixed, so reordering the menu does
    // not break the test. If no menu has id 302, no tab is selected and fragment stays null.
    for (int i = 0; i < menus.size(); i++) if (menus.getJSONObject(i).getIntValue("menuid") == 302) activity.selectTab(i);
    Fragment fragment = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof ShortVideoNewsItemFragment) fragment = f;
    RecyclerViewWithHeaderFooter grid = fragment.getView().findViewById(R.id.recycler_view);
    ShortVideoListAdapter adapter = (ShortVideoListAdapter) grid.getAdapter();
    await(() -> adapter.getCount() == 7);
    List<String> events = new ArrayList<>();
    // Each recorded event is a map. The check needs all three event codes paired with classify id
    // 302, and prints every recorded pair on failure.
    for (Map<String, Object> event : d_2.a().events) events.add(event.get("event") + " " + event.get("classifyID"));
    assertTrue(events.toString(), events.contains("A0010 302") && events.contains("A0011 302") && events.contains("A0012 302"));

    // Exact 720 by 1280 specs give the grid a real size; without it the grid lays out no children
    // and scrollBy does nothing.
    grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 720, 1280);
    grid.scrollBy(0, 50);
    grid.scrollBy(0, 50);
    assertEquals(View.GONE, activity.findViewById(R.id.home_bottom_bar).getVisibility());

    grid.findViewHolderForAdapterPosition(2).itemView.performClick(); // the grid's second video (the slides are row 0)
    Intent pager = shadowOf(activity).getNextStartedActivity();
    assertEquals(TikTokActivity.class.getName(), pager.getComponent().getClassName());
    @SuppressWarnings("unchecked") List<NewItem> list = (List<NewItem>) pager.getSerializableExtra(TikTokActivity.LIST);
    // For adapter position 2, the pager receives position 3 and a list starting sv9, sv5, sv2,
    // sv4.
    assertEquals(3, pager.getIntExtra(TikTokActivity.POSITION, -1));
    assertEquals("sv9 sv5 sv2 sv4", list.get(0).getContentid() + " " + list.get(1).getContentid() + " "
        + list.get(2).getContentid() + " " + list.get(3).getContentid());
  }
}
