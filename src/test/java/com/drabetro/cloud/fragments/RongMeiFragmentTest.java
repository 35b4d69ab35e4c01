/*
 * Robolectric test of the media hub tab on the home screen, using the Uyghur language and the stub
 * CMS rule. It waits for the header and first page, loads a second page, checks that the title bar
 * fades as the body scrolls, and checks where the newspaper, TV and news-item taps lead. Each wait
 * is bounded at 100 rounds of 20 ms idling, after which the count asserts report any shortfall.
 */
package com.drabetro.cloud.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.activities.HomeBaseActivityTest;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.FlagUtils;
import com.drabetro.cloud.views.NestedScrollParent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RongMeiFragmentTest {
  @Rule public TestCms cms = new TestCms();

  @Test
  public void theMediaHubShowsItsHeaderAndPagedItemsAndItsButtonsOpenTheirScreens() throws Exception {
    FlagUtils.setLanguage(RuntimeEnvironment.getApplication(), "ug");
    HomeBaseActivity activity = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // 21 adapter rows means the header row plus a first page of 20 items. The language is set
    // before the activity is built so that the hub's header reads "Hotan Media Centre".
    for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 21; i++) HomeBaseActivityTest.idleFor(20);
    assertEquals("Hotan Media Centre", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    assertEquals("header row + the first page", 21, list.getAdapter().getItemCount());

    ((SmartRefreshLayout) activity.findViewById(com.xjmty.hetianfabu.R.id.smart_refresh_layout)).autoLoadMore();
    // One more page adds 5 items, taking the count from 21 to 26.
    for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 26; i++) HomeBaseActivityTest.idleFor(20);
    assertEquals(26, list.getAdapter().getItemCount());

    NestedScrollParent body = activity.findViewById(R.id.nestedScrollParent);
    // Scrolling by half the first child's height expects the title background's alpha to be 127,
    // about half of the fully opaque 255.
    body.scrollTo(0, body.getChildAt(0).getHeight() / 2);
    TextView title = activity.findViewById(R.id.title);
    assertEquals(127, ((ColorDrawable) title.getBackground()).getAlpha());

    activity.findViewById(R.id.read_newspapers).performClick();
    Intent paper = shadowOf(activity).getNextStartedActivity();
    assertEquals(LinkActivity.class.getName(), paper.getComponent().getClassName());
    assertEquals("https://example.org/epaper/list?site=10114", paper.getStringExtra("newspapers"));
    assertTrue(paper.getBooleanExtra("isNewspapers", false));

    activity.findViewById(R.id.watch_tv).performClick();
    Intent tv = shadowOf(activity).getNextStartedActivity();
    assertEquals(TvBroadcastActivity.class.getName(), tv.getComponent().getClassName());
    assertEquals(0, tv.getIntExtra("type", -1));

    // Child 0 is the header row, so child 1 is the first news item; its detail intent carries the
    // item with content id rm1.
    list.getChildAt(1).performClick();
    NewItem opened = (NewItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra(NewsDetailActivity.EXTRA_ITEM);
    assertEquals("rm1", opened.getContentid());
  }
}
