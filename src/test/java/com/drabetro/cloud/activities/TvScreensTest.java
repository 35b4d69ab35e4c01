/*
 * Exercises the TV area's screens against a CmsServer: the channel overview, the channel lists,
 * channel detail with its date strip, the TRS tabs and the channel news list. The tests check row
 * counts, labels, the visibility of the more and loading views, and the extras of the intent each
 * tap starts. Failures are produced by pointing AppConfig at an unreachable address and then
 * restoring the saved base URL so that a retry reaches the server again; one test replaces a
 * handler with register. Every test waits with waitUntilSettled before reading views, since the
 * lists fill asynchronously.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.TestCms.waitUntilSettled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The TV area's screens against the CMS stand-in (seed stubs/cms/tv.json: 5 TV and 4 radio channels,
 * tv/demand with 4 tiles, trs/channels with 3 tabs, trs/local with 25 news).
 */
@RunWith(RobolectricTestRunner.class)
public class TvScreensTest {
  /**
   * Each test gets its own server with the base URL set, which the failure tests save and restore
   * around their unreachable address.
   */
  @Rule public TestCms cms = new TestCms();

  private static int rows(View root, int id) {
    RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
    // Gives 0 while no adapter is set yet, so wait conditions can be polled before loading
    // attaches one.
    return adapter == null ? 0 : adapter.getItemCount();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** Taps the row at the position and returns the screen it opened. */
  private static Intent tap(Activity activity, View root, int id, int position) throws InterruptedException {
    // Scrolls first because a holder exists only for laid-out rows; the click then starts the
    // screen whose intent is returned unbuilt.
    RecyclerView list = root.findViewById(id);
    list.scrollToPosition(position);
    waitUntilSettled(() -> list.findViewHolderForAdapterPosition(position) != null);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    return shadowOf(activity).getNextStartedActivity();
  }

  private static Intent fiveTv(boolean isTv, String demandUrl) {
    // isTv chooses TV or radio for the upper channel list, and trs_url names the list that fills
    // the lower tile grid.
    return new Intent().putExtra("trs_url", demandUrl).putExtra("title", "Channels").putExtra("isTv", isTv);
  }

  @Test
  public void tvPageShowsChannelsMoreAndTilesAndEachTapOpensItsScreen() throws Exception {
    Activity activity = Robolectric.buildActivity(FiveTvBroadcastActivity.class, fiveTv(true, "tv/demand")).setup().get();
    View root = activity.getWindow().getDecorView();
    // Waits for both sections: the five seeded TV channels and the four tiles from tv/demand.
    waitUntilSettled(() -> rows(root, R.id.recycler_view) == 5 && rows(root, R.id.recycler_view_danbo) == 4);
    assertEquals("看电视", text(root, R.id.tv_type));
    assertEquals(View.VISIBLE, root.findViewById(R.id.ll_to_more).getVisibility()); // five channels
    assertEquals(View.GONE, root.findViewById(R.id.loading_view).getVisibility());

    Intent detail = tap(activity, root, R.id.recycler_view, 1);
    assertEquals(TvBroadcastDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("Hetian TV 2", ((TvBroadcastItemEntity) detail.getSerializableExtra("itemEntity")).getName());
    // Type 1 marks a TV channel, and the radio taps below expect 2 in the same extra.
    assertEquals(1, detail.getIntExtra("type", 0));

    Intent demand = tap(activity, root, R.id.recycler_view_danbo, 2);
    assertEquals(DemandNewsActivity.class.getName(), demand.getComponent().getClassName());
    assertEquals("demand/culture", demand.getStringExtra("trsUrl"));
    assertEquals("Culture", demand.getStringExtra("title"));
    assertFalse(demand.getBooleanExtra("isVoice", true)); // TV plays as video

    root.findViewById(R.id.ll_to_more).performClick();
    Intent more = shadowOf(activity).getNextStartedActivity();
    assertEquals(FiveTvLisActivity.class.getName(), more.getComponent().getClassName());
    // From the TV page the more button asks the full list for type 0.
    assertEquals(0, more.getIntExtra("type", -1));
  }

  @Test
  public void radioPageWithFourChannelsHidesMoreAndOpensRadioDetail() throws Exception {
    Activity activity = Robolectric.buildActivity(FiveTvBroadcastActivity.class, fiveTv(false, "radio/demand")).setup().get();
    View root = activity.getWindow().getDecorView();
    // radio/demand gives two tiles, and four radio channels fill the upper list.
    waitUntilSettled(() -> rows(root, R.id.recycler_view) == 4 && rows(root, R.id.recycler_view_danbo) == 2);
    assertEquals("听广播", text(root, R.id.tv_type));
    // Four channels keep the more row hidden, unlike the five on the TV page.
    assertEquals(View.GONE, root.findViewById(R.id.ll_to_more).getVisibility());
    assertEquals(2, tap(activity, root, R.id.recycler_view, 3).getIntExtra("type", 0));
  }

  @Test
  public void failedSectionsRetryOnTapAndEmptyGridShowsEmpty() throws Exception {
    String server = AppConfig.getCmsBaseUrl();
    AppConfig.setCmsBaseUrl("http://localhost:1"); // nothing listens there
    // With the base URL unreachable, both the channel list and the tile grid fail.
    Activity activity = Robolectric.buildActivity(FiveTvBroadcastActivity.class, fiveTv(true, "no/such/list")).setup().get();
    View root = activity.getWindow().getDecorView();
    // Both sections contain a view with the same failed id, so each is found through its own
    // container.
    View channelsFailed = root.findViewById(R.id.loading_view).findViewById(R.id.loading_failed);
    View tilesFailed = root.findViewById(R.id.loading_view_two).findViewById(R.id.loading_failed);
    waitUntilSettled(() -> channelsFailed.isShown() && tilesFailed.isShown());

    // The URL is restored before the retry taps so the reloads reach the server; the test then
    // expects five channels and, for no/such/list, an empty grid instead of a failure.
    AppConfig.setCmsBaseUrl(server);
    channelsFailed.performClick();
    tilesFailed.performClick();
    waitUntilSettled(() -> rows(root, R.id.recycler_view) == 5);
    assertFalse(root.findViewById(R.id.loading_view).isShown());
    assertTrue(root.findViewById(R.id.loading_view_two).findViewById(R.id.loading_empty).isShown());
  }

  @Test
  public void channelListHostsListTvOrRadioAndOpenTheDetail() throws Exception {
    // On TvBroadcastActivity type 1 lists the four radio channels, and their detail opens with
    // type 2.
    FragmentActivity radio = Robolectric.buildActivity(TvBroadcastActivity.class, new Intent().putExtra("type", 1)).setup().get();
    View radioRoot = radio.getWindow().getDecorView();
    waitUntilSettled(() -> rows(radioRoot, R.id.recycler_view) == 4);
    assertEquals("广播", text(radioRoot, R.id.title_middle));
    assertEquals(2, tap(radio, radioRoot, R.id.recycler_view, 0).getIntExtra("type", 0));

    // On FiveTvLisActivity type 0 lists the five TV channels.
    FragmentActivity tv = Robolectric.buildActivity(FiveTvLisActivity.class, new Intent().putExtra("type", 0)).setup().get();
    View tvRoot = tv.getWindow().getDecorView();
    waitUntilSettled(() -> rows(tvRoot, R.id.recycler_view) == 5);
    assertEquals("看电视", text(tvRoot, R.id.title_middle));
    // Position 4 is the fifth channel, so its name ends in 5.
    Intent detail = tap(tv, tvRoot, R.id.recycler_view, 4);
    assertEquals("Hetian TV 5", ((TvBroadcastItemEntity) detail.getSerializableExtra("itemEntity")).getName());
    assertEquals(1, detail.getIntExtra("type", 0));
  }

  @Test
  public void detailShowsTheChannelAndSelectsTheTappedDate() throws Exception {
    TvBroadcastItemEntity channel = new TvBroadcastItemEntity();
    channel.setName("Hetian Radio 1");
    Activity activity = Robolectric.buildActivity(TvBroadcastDetailActivity.class,
        new Intent().putExtra("itemEntity", channel).putExtra("type", 2)).setup().get();
    View root = activity.getWindow().getDecorView();
    assertEquals("Hetian Radio 1", text(root, R.id.title_middle));
    assertEquals("广播", text(root, R.id.tv_type));
    RecyclerView dates = root.findViewById(R.id.recycler_view);
    // The date strip puts today at position 3 and opens with it selected.
    waitUntilSettled(() -> dates.findViewHolderForAdapterPosition(3) != null);
    View today = dates.findViewHolderForAdapterPosition(3).itemView;
    assertEquals("今天", ((TextView) today.findViewById(R.id.week)).getText().toString());
    assertEquals(View.VISIBLE, today.findViewById(R.id.select_line).getVisibility());

    // Tapping position 4 must move the selection line there and hide it on position 3; the wait
    // lets the rows rebind before the lines are read.
    dates.findViewHolderForAdapterPosition(4).itemView.performClick();
    waitUntilSettled(() -> dates.findViewHolderForAdapterPosition(4) != null);
    assertEquals(View.VISIBLE, dates.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.select_line).getVisibility());
    assertEquals(View.GONE, dates.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.select_line).getVisibility());
  }

  @Test
  public void trsTabsListEachChannelAndTapOpensTheNews() throws Exception {
    ServiceListEntity.Trs trs = new ServiceListEntity.Trs();
    trs.setUrl("trs/channels");
    FragmentActivity activity = Robolectric.buildActivity(TrsListAty.class,
        new Intent().putExtra("Trs", trs).putExtra("name", "Channels")).setup().get();
    ViewPager pager = activity.findViewById(R.id.viewpager);
    // The tab count comes from trs/channels, which holds three channels.
    waitUntilSettled(() -> pager.getAdapter().getCount() == 3);
    FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
    // tab 0 loads without a page change
    waitUntilSettled(() -> adapter.getItem(0).getView() != null && rows(adapter.getItem(0).getView(), R.id.rvTrs) == 20);

    // The indicator's first child holds the tab views, so index 2 is the third tab.
    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
    assertEquals("People", ((TextView) tabs.getChildAt(2)).getText().toString());
    tabs.getChildAt(2).performClick();
    View people = adapter.getItem(2).getView();
    // The third tab's fragment loads once selected, and holds two rows.
    waitUntilSettled(() -> rows(people, R.id.rvTrs) == 2);
    Intent detail = tap(activity, people, R.id.rvTrs, 0);
    assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("People 1", ((NewItem) detail.getExtras().getSerializable(NewsDetailActivity.EXTRA_ITEM)).getTitle());

    boolean[] asked = {false};
    // asked records that the request arrived, so the wait ends on the call itself; the test then
    // expects that an answer without channels raises no toast.
    cms.server.register("requestDemand", params -> { asked[0] = true; return new JSONObject(); }); // no channel list
    Robolectric.buildActivity(TrsListAty.class, activity.getIntent()).setup();
    waitUntilSettled(() -> asked[0]);
    assertNull(ShadowToast.getTextOfLatestToast()); // no error
  }

  @Test
  public void channelNewsRefreshReplacesLoadMoreAppendsAndStopsAtTheEnd() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(DemandNewsActivity.class,
        new Intent().putExtra("trsUrl", "trs/local").putExtra("title", "Local")).setup().get();
    View root = activity.getWindow().getDecorView();
    SmartRefreshLayout refresh = root.findViewById(R.id.smart_refresh_layout);
    // trs/local holds 25 news: 20 on page 1, 5 on page 2, and an empty page 3.
    waitUntilSettled(() -> rows(root, R.id.rvTrs) == 20);
    assertEquals("Local", text(root, R.id.title_middle));
    String server = AppConfig.getCmsBaseUrl();
    AppConfig.setCmsBaseUrl("http://localhost:1");
    refresh.autoLoadMore(); // fails: the next pull asks for page 2 again
    // RefreshState.None means the load more has ended, whether it succeeded or failed.
    waitUntilSettled(() -> refresh.getState() == RefreshState.None);
    AppConfig.setCmsBaseUrl(server);
    refresh.autoLoadMore();
    // 20 + 5 = 25 shows that the retried request asked for page 2 and not page 3.
    waitUntilSettled(() -> rows(root, R.id.rvTrs) == 25 && refresh.getState() == RefreshState.None);
    refresh.autoLoadMore(); // page 3 is empty: the rows stay and no more is loaded
    // autoLoadMore returning false means the end was reached and no further load can start.
    waitUntilSettled(() -> refresh.getState() == RefreshState.None && !refresh.autoLoadMore());
    assertEquals(25, rows(root, R.id.rvTrs));
    // An empty later page must not bring back the loading view over the rows already shown.
    assertFalse(root.findViewById(R.id.loading_view).isShown());
    refresh.autoRefresh();
    // page 1 again (not 45 rows), spinners ended
    waitUntilSettled(() -> rows(root, R.id.rvTrs) == 20 && refresh.getState() == RefreshState.None);
  }
}
