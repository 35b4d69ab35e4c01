package com.drabetro.cloud.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.ShortVideoCommentActitivy;
import com.drabetro.cloud.adapters.TikTokVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {
  @Rule public TestCms cms = new TestCms();
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() {
    // the decoder is a device: Robolectric's MediaPlayer plays each video as one minute long
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    AccountEntity account = new AccountEntity();
    account.setMemberid("m1");
    AccountUtils.setAccountEntity(context, account);
  }

  static void await(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  static <T> T fetch(java.util.function.Consumer<CmsSubscriber<T>> call) throws InterruptedException {
    AtomicReference<T> result = new AtomicReference<>();
    call.accept(new CmsSubscriber<T>(RuntimeEnvironment.getApplication()) {
      @Override public void onSuccess(T t) { result.set(t); }
      @Override public void onFailure(String msg) { throw new AssertionError(msg); }
    });
    await(() -> result.get() != null);
    return result.get();
  }

  static List<NewItem> shortVideos(String listType) throws InterruptedException {
    MenuListEntity page = fetch(s -> CTMediaCloudRequest.getInstance().requestMoreList(1, 20, listType, "1", null, MenuListEntity.class, s));
    return page.getList().getLists();
  }

  /** The pager as ActivityUtils opens it, on the list at position. */
  static TikTokActivity open(List<NewItem> list, int position) throws InterruptedException {
    ActivityUtils.startNewsDetailActivity(context(), new Intent(), new Bundle(), new NewItem(), list, -1, position);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    TikTokActivity activity = Robolectric.buildActivity(TikTokActivity.class, intent).setup().get();
    await(() -> page(activity, position) != null && page(activity, position).container.getChildCount() > 0);
    return activity;
  }

  private static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  static TikTokVideoAdapter.TikTokHolder page(TikTokActivity activity, int position) {
    RecyclerView pager = activity.findViewById(R.id.tiktok_pager);
    View view = pager.getLayoutManager().findViewByPosition(position);
    return view == null ? null : (TikTokVideoAdapter.TikTokHolder) view.getTag();
  }

  private static String text(TikTokVideoAdapter.TikTokHolder holder, int id) {
    return ((TextView) holder.itemView.findViewById(id)).getText().toString();
  }

  @Test
  public void playsTheTappedVideoSwipesOnLikesCollectsAndOpensComments() throws Exception {
    TikTokActivity activity = open(shortVideos("301"), 3);
    TikTokVideoAdapter.TikTokHolder holder = page(activity, 3);
    assertEquals("Short video 4", text(holder, R.id.tv_titles));
    assertEquals("532次观看", text(holder, R.id.look_num));
    assertEquals("12", text(holder, R.id.txt_like_num));

    holder.itemView.findViewById(R.id.iv_like).performClick();
    await(() -> "13".equals(text(page(activity, 3), R.id.txt_like_num)));
    holder.itemView.findViewById(R.id.iv_collection).performClick();
    await(() -> "6".equals(text(page(activity, 3), R.id.txt_collection_num)));
    assertEquals(13, shortVideos("301").get(3).getDigg()); // the stand-in holds the like ...
    NewsItemEntity mine = fetch(s -> CTMediaCloudRequest.getInstance().myCollections("m1", 1, 20, NewsItemEntity.class, s));
    assertEquals("sv4", mine.getLists().get(0).getContentid()); // ... and the collect

    holder.itemView.findViewById(R.id.ll_comment).performClick();
    Intent comments = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShortVideoCommentActitivy.class.getName(), comments.getComponent().getClassName());
    assertEquals("sv4", comments.getStringExtra("sourceId"));

    holder.tikTokView.getPlayNext().onPlayNext(); // a finished video goes on to the next page, which plays
    await(() -> page(activity, 4) != null && page(activity, 4).container.getChildCount() > 0);
    assertEquals(4, ((LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.tiktok_pager)).getLayoutManager())
        .findFirstCompletelyVisibleItemPosition());
  }
}
