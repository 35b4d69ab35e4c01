/*
 * Robolectric tests of collecting, run against the stub CMS rule with member m1 signed in. One
 * test collects a short video, then follows the personal centre entry to the collections list and
 * on into the detail screen. The other seeds local collection rows and checks that syncing uploads
 * them, keeps them while the server refuses, and deletes them once the server accepts.
 */
package com.drabetro.cloud.helper;

import static com.drabetro.cloud.tiktok.TikTokActivityTest.await;
import static com.drabetro.cloud.tiktok.TikTokActivityTest.fetch;
import static com.drabetro.cloud.tiktok.TikTokActivityTest.shortVideos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.MineActivity;
import com.drabetro.cloud.activities.MyCollectionsActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.adapters.ShortVideoListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cmsserver.CmsServer;
import com.wondertek.cj_yun.R;
import java.util.List;
import orm.sqlite.core.dao.DbManager;
import orm.sqlite.core.dao.SqliteHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectHelperTest {
  @Rule public TestCms cms = new TestCms();
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() {
    AccountEntity account = new AccountEntity();
    account.setMemberid("m1");
    AccountUtils.setAccountEntity(context, account);
  }

  /**
   * Reads only the first page, of up to 20 collections, for m1.
   */
  private List<NewItem> myCollections() throws InterruptedException {
    NewsItemEntity page = fetch(s -> CollectHelper.getMyCollections("m1", 1, 20, s));
    return page.getLists();
  }

  private List<CollectData> localCollects() {
    // An empty selection with no arguments returns every row of the local collects table.
    return DbManager.getInstance(context).queryList(new SqliteHelper<>(context), CollectData.class, "collects", "", new String[0]);
  }

  @Test
  public void collectedItemsAreListedAsMyCollectionsAndATapOpensTheDetail() throws Exception {
    // Index 1 of list 301 is sv2, the content id the detail intent is later expected to carry.
    NewItem item = shortVideos("301").get(1);
    fetch(s -> CollectHelper.collectItem(context, item, s));
    MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
    mine.findViewById(R.id.my_collections).performClick(); // the personal centre's entry
    Intent open = shadowOf(mine).getNextStartedActivity();
    // The activity is built from the intent the entry started, so the test follows the real
    // navigation path.
    MyCollectionsActivity activity = Robolectric.buildActivity(MyCollectionsActivity.class, open).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // Waits for the adapter to report its single item. A height above zero then shows the list was
    // given room below the title bar.
    await(() -> list.getAdapter().getItemCount() > 0 && ((ShortVideoListAdapter) list.getAdapter()).getCount() == 1);
    assertTrue(list.getHeight() > 0); // below the title bar
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("sv2", ((NewItem) detail.getSerializableExtra(NewsDetailActivity.EXTRA_ITEM)).getContentid());
  }

  @Test
  public void localCollectsAreUploadedWithTheShareSiteAndClearedOnlyWhenAccepted() throws Exception {
    SqliteHelper<CollectData> collects = new SqliteHelper<>(context);
    // One row has an empty site id and the other has site 10114, so the upload covers both a
    // missing and a given site.
    for (String[] row : new String[][] {{"sv5", ""}, {"sv6", "10114"}}) {
      CollectData data = new CollectData();
      data.setContentid(row[0]);
      data.setSiteid(row[1]);
      collects.insert(data);
    }
    CmsServer.Handler accept = cms.server.handler("addCollectData");
    cms.server.register("addCollectData", params -> { throw new Exception("refused"); });
    CollectHelper.syncLocalCollects(context);
    // A refused upload leaves nothing to await, so a fixed pause is used before checking that both
    // rows are still stored.
    Thread.sleep(500);
    assertEquals(2, localCollects().size()); // refused: kept for the next sync

    cms.server.register("addCollectData", accept);
    CollectHelper.syncLocalCollects(context);
    await(() -> localCollects().isEmpty());
    List<NewItem> mine = myCollections();
    // Collections come back with sv6 ahead of sv5.
    assertEquals("sv6", mine.get(0).getContentid());
    assertEquals("sv5", mine.get(1).getContentid());
    // sv5 had no site: it was sent with the share site of the language (zh: 10111)
    Collection collected = fetch(s -> CollectHelper.isCollected("sv5", "10111", 11, "", "", s));
    assertTrue(collected.isCollected());
  }
}
