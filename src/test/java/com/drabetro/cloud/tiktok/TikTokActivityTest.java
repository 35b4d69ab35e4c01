/*
 * Robolectric tests for the short-video pager. open() starts it the way ActivityUtils does, from a
 * list fetched from the server TestCms runs, and waits until the page at the chosen position has a
 * player attached. Each page's TikTokHolder is found through the pager's layout manager and the
 * item view's tag, and gives access to the like, collect and comment controls and the TikTokView
 * that follows playback. Playback time comes from Robolectric's MediaPlayer and the main looper
 * clock, so idling the looper for seconds moves a video forward. Saved positions, likes and
 * collects are then checked against VideoRecordDao, the server and the local database.
 */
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
import android.widget.SeekBar;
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
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.helper.VideoRecordDao;
import orm.sqlite.core.dao.DbManager;
import orm.sqlite.core.dao.SqliteHelper;
import xyz.doikki.videoplayer.player.VideoView;
import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {
  @Rule public TestCms cms = new TestCms();
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Signs in member m1 before each test, so likes and collects reach the server under that member
   * and m1's collection list can be queried.
   */
  @Before
  public void signIn() {
    // the decoder is a device: Robolectric's MediaPlayer plays each video as one minute long
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    AccountEntity account = new AccountEntity();
    account.setMemberid("m1");
    AccountUtils.setAccountEntity(context, account);
  }

  /**
   * Polls for up to five seconds, idling the main looper and sleeping 10 ms between checks; it
   * fails with "timed out" if done is still false at the end.
   */
  public static void await(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  public static <T> T fetch(java.util.function.Consumer<CmsSubscriber<T>> call) throws InterruptedException {
    AtomicReference<Object[]> result = new AtomicReference<>(); // the answer, once there is one
    call.accept(new CmsSubscriber<T>(RuntimeEnvironment.getApplication()) {
      // Wrapping the value in an array lets a null success still count as an answer, and a failure
      // is told apart by being an AssertionError.
      @Override public void onSuccess(T t) { result.set(new Object[] {t}); }
      @Override public void onFailure(String msg) { result.set(new Object[] {new AssertionError(msg)}); }
    });
    await(() -> result.get() != null);
    // The failure is rethrown on the test thread, where it fails the test.
    if (result.get()[0] instanceof AssertionError) throw (AssertionError) result.get()[0];
    @SuppressWarnings("unchecked") T answer = (T) result.get()[0];
    return answer;
  }

  public static List<NewItem> shortVideos(String listType) throws InterruptedException {
    // Page 1 with up to 20 items of the given list type; every index the tests use, up to 4, falls
    // on it.
    MenuListEntity page = fetch(s -> CTMediaCloudRequest.getInstance().requestMoreList(1, 20, listType, "1", null, MenuListEntity.class, s));
    return page.getList().getLists();
  }

  /** The pager as ActivityUtils opens it, on the list at position. */
  public static ActivityController<TikTokActivity> open(List<NewItem> list, int position) throws InterruptedException {
    // ActivityUtils starts the pager from the application context, so the intent is read from the
    // application's shadow and then built into the pager. position becomes the page shown first.
    ActivityUtils.startNewsDetailActivity(context(), new Intent(), new Bundle(), new NewItem(), list, -1, position);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    ActivityController<TikTokActivity> controller = Robolectric.buildActivity(TikTokActivity.class, intent).setup();
    // A page counts as ready once its container holds a child, the VideoView attached for
    // playback.
    await(() -> page(controller.get(), position) != null && page(controller.get(), position).container.getChildCount() > 0);
    return controller;
  }

  private static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Returns null while the position is not laid out; the holder is read from the item view's tag.
   */
  public static TikTokVideoAdapter.TikTokHolder page(TikTokActivity activity, int position) {
    RecyclerView pager = activity.findViewById(R.id.tiktok_pager);
    View view = pager.getLayoutManager().findViewByPosition(position);
    return view == null ? null : (TikTokVideoAdapter.TikTokHolder) view.getTag();
  }

  private static String text(TikTokVideoAdapter.TikTokHolder holder, int id) {
    return ((TextView) holder.itemView.findViewById(id)).getText().toString();
  }

  @Test
  public void playsTheTappedVideoSwipesOnLikesCollectsAndOpensComments() throws Exception {
    TikTokActivity activity = open(shortVideos("301"), 3).get();
    TikTokVideoAdapter.TikTokHolder holder = page(activity, 3);
    // Position 3 is the fourth video, hence the 4 in its title.
    assertEquals("Short video 4", text(holder, R.id.tv_titles));
    assertEquals("532次观看", text(holder, R.id.look_num));
    assertEquals("12", text(holder, R.id.txt_like_num));

    holder.itemView.findViewById(R.id.iv_like).performClick();
    // The page is looked up again on each check instead of reusing holder, and the count must move
    // from 12 to 13.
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

    // Calling the play-next callback directly stands for a finished video; the pager moves to
    // position 4 and attaches a player there.
    holder.tikTokView.getPlayNext().onPlayNext(); // a finished video goes on to the next page, which plays
    await(() -> page(activity, 4) != null && page(activity, 4).container.getChildCount() > 0);
    assertEquals(4, ((LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.tiktok_pager)).getLayoutManager())
        .findFirstCompletelyVisibleItemPosition());
  }

  @Test
  public void playPositionIsKeptOnPauseResumedOnReopenAndClearedWhenTheVideoEnds() throws Exception {
    List<NewItem> list = shortVideos("301");
    String url = list.get(0).getVideo();
    ActivityController<TikTokActivity> first = open(list, 0);
    // Five seconds of looper time play about five seconds of the minute-long video, hence a
    // progress of at least 4000 ms.
    ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
    TikTokVideoAdapter.TikTokHolder holder = page(first.get(), 0);
    SeekBar seekBar = holder.tikTokView.findViewById(R.id.seekBar); // the page's TikTokView follows the player
    assertEquals(60000, seekBar.getMax());
    assertTrue(seekBar.getProgress() >= 4000);
    holder.tikTokView.performClick(); // a tap pauses: the play button shows
    assertEquals(View.VISIBLE, holder.tikTokView.findViewById(R.id.play_btn).getVisibility());
    // The stored position must lie between 4000 and 8000 ms, around the five seconds played before
    // the pause.
    first.pause().stop().destroy(); // leaving the pager releases the player, which keeps its position
    int kept = VideoRecordDao.getPosition(context(), url);
    assertTrue("kept " + kept, kept >= 4000 && kept < 8000);

    TikTokActivity again = open(list, 0).get();
    VideoView video = (VideoView) page(again, 0).container.getChildAt(0);
    // The new player starts from the stored position instead of from 0.
    await(() -> video.getCurrentPosition() >= kept);
    ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS); // plays to the end, then on to the next
    // Reaching the end resets the stored position to 0.
    assertEquals(0, VideoRecordDao.getPosition(context(), url));
    await(() -> page(again, 1) != null && page(again, 1).container.getChildCount() > 0);
  }

  @Test
  public void aLikeCountsOnceAndStaysLikedACollectTapAgainCancelsAndSignedOutCollectsStayLocal() throws Exception {
    TikTokActivity activity = open(shortVideos("301"), 1).get();
    View like = page(activity, 1).itemView.findViewById(R.id.iv_like);
    like.performClick();
    // Position 1 starts with 3 likes. The first tap makes 4, and the second tap only shows a
    // toast, leaving the server at 4.
    await(() -> "4".equals(text(page(activity, 1), R.id.txt_like_num)));
    like.performClick();
    await(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(4, shortVideos("301").get(1).getDigg());
    View collect = page(activity, 1).itemView.findViewById(R.id.iv_collection);
    collect.performClick();
    // A second collect tap cancels the first: the count goes 1 to 2 and back to 1, and m1's
    // collection list ends empty.
    await(() -> "2".equals(text(page(activity, 1), R.id.txt_collection_num)));
    collect.performClick();
    await(() -> "1".equals(text(page(activity, 1), R.id.txt_collection_num)));
    assertEquals(1, shortVideos("301").get(1).getCollection());
    NewsItemEntity none = fetch(s -> CTMediaCloudRequest.getInstance().myCollections("m1", 1, 20, NewsItemEntity.class, s));
    assertTrue(none.getLists().isEmpty());

    // After signing out, the reopened pager still marks the item at position 1 as liked from the
    // earlier tap.
    AccountUtils.setAccountEntity(context(), null);
    TikTokActivity signedOut = open(shortVideos("301"), 1).get();
    assertEquals(1, ((TikTokVideoAdapter) ((RecyclerView) signedOut.findViewById(R.id.tiktok_pager)).getAdapter())
        .getData().get(1).getIs_digged()); // the like given here is remembered
    // Signed out, a collect raises the shown count to 2 and is kept in the local collects table,
    // while the server stays at 1.
    page(signedOut, 1).itemView.findViewById(R.id.iv_collection).performClick();
    await(() -> "2".equals(text(page(signedOut, 1), R.id.txt_collection_num)));
    // An empty where clause and no arguments read every row of the collects table.
    List<CollectData> local = DbManager.getInstance(context()).queryList(new SqliteHelper<>(context()), CollectData.class,
        "collects", "", new String[0]);
    assertEquals("sv2", local.get(0).getContentid());
    assertEquals(1, shortVideos("301").get(1).getCollection());
  }
}
