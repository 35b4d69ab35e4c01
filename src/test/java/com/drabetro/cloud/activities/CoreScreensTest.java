/*
 * Runs the live list, the special list and their detail screens under Robolectric against a
 * CmsServer that the TestCms rule starts for each test. The tests check paging, refresh, retry
 * after a failure and where each tapped row leads. Each test builds an activity and then waits
 * with waitUntilSettled until the adapter reaches an expected row count before asserting, because
 * rows arrive asynchronously and the main looper must be advanced for them to land. The static
 * helpers find the shared recycler and refresh views by id.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.TestCms.waitUntilSettled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.entities.NewItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Core's screens against the CMS stand-in (seed stubs/cms/core.json: 22 live items, special_1 with 22 rows). */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {
  /**
   * Started before and stopped after every test; tests reach its server field to replace a request
   * handler with register.
   */
  @Rule public TestCms cms = new TestCms();

  private static RecyclerView list(Activity activity) {
    return activity.findViewById(R.id.recycler_view);
  }

  /**
   * The list must already have an adapter, otherwise getAdapter returns null and this throws.
   */
  private static int rows(Activity activity) {
    return list(activity).getAdapter().getItemCount();
  }

  private static SmartRefreshLayout refresh(Activity activity) {
    return activity.findViewById(R.id.smart_refresh_layout);
  }

  /** Taps the row at the position and returns the screen it opened. */
  private static Intent tap(Activity activity, int position) throws InterruptedException {
    // Scrolling first makes the row bind: findViewHolderForAdapterPosition returns null for rows
    // that are not laid out, so clicking without the wait would throw.
    list(activity).scrollToPosition(position);
    waitUntilSettled(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
    list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
    // Only the intent is returned; the target activity is not created, so callers build it
    // themselves from that intent.
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void liveListPagesAppendRefreshRestartsAndTapOpensDetail() throws Exception {
    LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
    // The seeded 22 items come as 20 on page 1 and 2 on page 2, so 20 then 22 shows appending, and
    // the later return to 20 shows that refresh replaces the list.
    waitUntilSettled(() -> rows(activity) == 20);
    assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    refresh(activity).autoLoadMore();
    waitUntilSettled(() -> rows(activity) == 22);
    assertEquals(22, rows(activity)); // page 2 appended to page 1
    assertFalse(refresh(activity).autoLoadMore()); // no next page
    refresh(activity).autoRefresh();
    waitUntilSettled(() -> rows(activity) == 20);
    assertEquals(20, rows(activity));

    // Position 3 is the fourth row, so the detail screen must show live broadcast 4.
    Intent detail = tap(activity, 3);
    assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
    assertEquals("Live broadcast 4", ((TextView) screen.findViewById(R.id.news_detail_title)).getText().toString());
    assertEquals("Programme of live broadcast 4.", ((TextView) screen.findViewById(R.id.news_detail_content)).getText().toString().trim());
  }

  @Test
  public void liveListFailedFirstPageRetriesOnTapAndEmptyLaterPageKeepsLoading() throws Exception {
    // Every liveList request now throws, so the first page fails and the failed view appears.
    cms.server.register("liveList", params -> { throw new Exception("down"); });
    LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
    View failed = activity.findViewById(R.id.loading_failed);
    waitUntilSettled(failed::isShown);
    assertTrue(failed.isShown());

    AtomicInteger calls = new AtomicInteger();
    cms.server.register("liveList", params -> {
      calls.incrementAndGet();
      String json = "{\"lists\":[{\"title\":\"only\"}],\"nextpage\":true}";
      // Page 1 answers one row with nextpage true, so a load more is still offered; every other
      // page answers an empty list.
      return "1".equals(params.get("page")) ? com.alibaba.fastjson.JSON.parse(json) : com.alibaba.fastjson.JSON.parse("{\"lists\":[]}");
    });
    failed.performClick();
    waitUntilSettled(() -> rows(activity) == 1);
    assertFalse(failed.isShown());
    activity.onLoadMore(refresh(activity)); // an empty page 2
    // calls counts requests: 1 is the first page retried by the tap, 2 is the empty page 2, and 3
    // can only come from the refresh.
    waitUntilSettled(() -> calls.get() == 2);
    activity.onRefresh(refresh(activity)); // must not be dropped as "still loading"
    waitUntilSettled(() -> calls.get() == 3);
    assertEquals(3, calls.get());
  }

  @Test
  public void specialListPagesUntilTotalAndTapsOpenByContentType() throws Exception {
    Intent start = new Intent().putExtra("listType", "special_1").putExtra("title", "Topic");
    SpecialListActivity activity = Robolectric.buildActivity(SpecialListActivity.class, start).setup().get();
    waitUntilSettled(() -> rows(activity) == 20);
    assertEquals("Topic", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());
    // With 20 of 22 rows loaded, a second page is still offered.
    assertTrue(refresh(activity).autoLoadMore());
    waitUntilSettled(() -> rows(activity) == 22);
    assertFalse(refresh(activity).autoLoadMore()); // count reached the server's total

    // Rows 0, 1 and 2 lead to three different screens: another special list with its own listType,
    // a web link, and a news detail carrying the item.
    Intent sub = tap(activity, 1);
    assertEquals(SpecialListActivity.class.getName(), sub.getComponent().getClassName());
    assertEquals("special_2", sub.getStringExtra("listType"));
    Intent link = tap(activity, 2);
    assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
    LinkActivity page = Robolectric.buildActivity(LinkActivity.class, link).setup().get();
    assertEquals("https://example.org/", shadowOf((android.webkit.WebView) page.findViewById(R.id.link_web_view)).getLastLoadedUrl());
    Intent story = tap(activity, 0);
    assertEquals("sp1", ((NewItem) story.getSerializableExtra(NewsDetailActivity.EXTRA_ITEM)).getContentid());
  }
}
