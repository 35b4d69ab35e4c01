/*
 * Robolectric tests for the short-video grid fragment against the stub CMS rule. show() attaches a
 * fragment for list type 301 to a bare activity. One test checks loading, refresh, and a tap that
 * opens the full-screen pager at the tapped index. The other checks that a failing first request
 * shows a retry view, and that tapping it loads again.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.cloud.tiktok.TikTokActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.adapters.ShortVideoListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.TikTokActivity;
import com.drabetro.cmsserver.CmsServer;
import com.wondertek.cj_yun.R;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoFragmentTest {
  @Rule public TestCms cms = new TestCms();

  /**
   * commitNow runs the transaction at once, so getView() is non-null as soon as this returns.
   */
  private static ShortVideoFragment show(FragmentActivity activity) {
    ShortVideoFragment fragment = new ShortVideoFragment();
    Bundle args = new Bundle();
    args.putInt("list_type", 301);
    fragment.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return fragment;
  }

  @Test
  public void gridOfTheListTypeLoadsPageByPageAndATapOpensThePagerThere() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    ShortVideoFragment fragment = show(activity);
    RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view);
    ShortVideoListAdapter adapter = (ShortVideoListAdapter) grid.getAdapter();
    await(() -> adapter.getCount() == 10);
    assertEquals("Short video 1", adapter.getItem(0).getTitle());

    fragment.onLoadMore(null); // one page holds all ten: the next load asks for page 1 again and skips the copies
    // A refresh must replace the items rather than append them, so the count is still 10
    // afterwards. The short sleep lets the refresh request start before the count, which is
    // already 10, is awaited.
    fragment.onRefresh(null);
    Thread.sleep(300);
    await(() -> adapter.getCount() == 10);

    // Without a measure and layout no view holders exist, and findViewHolderForAdapterPosition
    // returns null.
    grid.measure(0, 0);
    grid.layout(0, 0, 720, 1280);
    grid.findViewHolderForAdapterPosition(2).itemView.performClick();
    Intent pager = shadowOf(activity).getNextStartedActivity();
    assertEquals(TikTokActivity.class.getName(), pager.getComponent().getClassName());
    // The pager gets the whole loaded list plus the tapped index, so index 2 of that list is the
    // tapped video, sv3.
    assertEquals(2, pager.getIntExtra(TikTokActivity.POSITION, -1));
    assertEquals("sv3", ((List<NewItem>) pager.getSerializableExtra(TikTokActivity.LIST)).get(2).getContentid());
  }

  @Test
  public void aFailedFirstPageShowsTheFailedViewWhoseTapLoadsAgain() throws Exception {
    // The normal handler is saved so it can be put back, letting the retry tap reach a working
    // endpoint.
    CmsServer.Handler lists = cms.server.handler("requestMoreList");
    cms.server.register("requestMoreList", params -> { throw new Exception("down"); });
    ShortVideoFragment fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    View failed = fragment.getView().findViewById(R.id.loading_failed);
    await(() -> failed.getVisibility() == View.VISIBLE);
    cms.server.register("requestMoreList", lists);
    failed.performClick();
    RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view);
    await(() -> ((ShortVideoListAdapter) grid.getAdapter()).getCount() == 10);
    // After a successful retry, all ten items show and the loading view is hidden.
    assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading_view).getVisibility());
  }
}
