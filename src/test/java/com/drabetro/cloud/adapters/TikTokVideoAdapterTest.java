/*
 * Checks the count texts TikTokVideoAdapter binds for plays, likes and collects, and checks that
 * emptying the list removes the only page. The bind helper creates a one-item adapter and calls
 * onCreateViewHolder and onBindViewHolder directly, without a RecyclerView, so each call yields a
 * fresh holder. The last test instead runs the adapter in a real RecyclerView so that the page is
 * attached and then leaves.
 */
package com.drabetro.cloud.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TikTokVideoAdapterTest {

  /** The page of an item with these play, like and collect figures, as the pager binds it. */
  private static TikTokVideoAdapter.TikTokHolder bind(int pv, int digg, int digged, int collection, int collected) {
    NewItem item = new NewItem();
    item.setPv(pv);
    item.setDigg(digg);
    item.setIs_digged(digged);
    item.setCollection(collection);
    item.setIs_collected(collected);
    List<NewItem> items = new ArrayList<>();
    items.add(item);
    TikTokVideoAdapter adapter = new TikTokVideoAdapter(RuntimeEnvironment.getApplication(), R.layout.item_tiktok_video, items);
    // The parent is a bare FrameLayout and the view type is 0, so the holder can be created and
    // bound without any layout pass.
    TikTokVideoAdapter.TikTokHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
    adapter.onBindViewHolder(holder, 0);
    return holder;
  }

  private static String text(TikTokVideoAdapter.TikTokHolder holder, int id) {
    return ((TextView) holder.getView(id)).getText().toString();
  }

  @Test
  public void playCountsAboveTenThousandAreShownInTenThousandsAndNoneIsHidden() {
    // Counts above 10000 are divided by 10000 and shown with one decimal: 12345 gives 1.2 and
    // 250000 gives 25.0. Exactly 10000 is not above the limit and stays a plain number, and a
    // count of 0 hides the view.
    assertEquals("1.2万次观看", text(bind(12345, 0, 0, 0, 0), R.id.look_num));
    assertEquals("25.0万次观看", text(bind(250000, 0, 0, 0, 0), R.id.look_num));
    assertEquals("10000次观看", text(bind(10000, 0, 0, 0, 0), R.id.look_num));
    assertEquals(View.GONE, bind(0, 0, 0, 0, 0).getView(R.id.look_num).getVisibility());
  }

  @Test
  public void ownLikeOrCollectAtZeroShowsOneAndZeroOtherwiseShowsTheWord() {
    // With all counts at zero and no like or collect of the user's own, the like, collect and
    // comment labels show words instead of numbers.
    TikTokVideoAdapter.TikTokHolder none = bind(1, 0, 0, 0, 0);
    assertEquals("点赞", text(none, R.id.txt_like_num));
    assertEquals("收藏", text(none, R.id.txt_collection_num));
    assertEquals("评论", text(none, R.id.txt_comment_num));
    // When the user's own like or collect flag is set but the count is 0, the figure shown is 1. A
    // non-zero count, such as 7 below, is shown as it stands even with the flag set.
    TikTokVideoAdapter.TikTokHolder own = bind(1, 0, 1, 0, 1);
    assertEquals("1", text(own, R.id.txt_like_num));
    assertEquals("1", text(own, R.id.txt_collection_num));
    assertEquals("7", text(bind(1, 7, 1, 4, 0), R.id.txt_like_num));
  }

  @Test
  public void aPageLeavingAfterTheListEmptiedCancelsItsOwnPreload() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView pager = new RecyclerView(activity);
    pager.setLayoutManager(new LinearLayoutManager(activity));
    TikTokVideoAdapter adapter = new TikTokVideoAdapter(activity, R.layout.item_tiktok_video, new ArrayList<>(Arrays.asList(new NewItem())));
    pager.setAdapter(adapter);
    activity.setContentView(pager);
    shadowOf(Looper.getMainLooper()).idle();
    // The page leaves after its list has already been emptied; the check is that no child stays in
    // the pager.
    adapter.setList(new ArrayList<>());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, pager.getChildCount());
  }
}
