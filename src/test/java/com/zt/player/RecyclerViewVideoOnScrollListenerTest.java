/*
 * Builds a RongMeiAdapter list of twelve stories, only the first of which carries a video, and
 * drives RecyclerViewVideoOnScrollListener by hand. An idle scroll state must make
 * IjkVideoPlayerManager play in the first row's video container. Scrolling that row out of view
 * must leave the manager with no playing container.
 */
package com.zt.player;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.adapters.RongMeiAdapter;
import com.drabetro.cloud.entities.NewItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewVideoOnScrollListenerTest {

  @Test
  public void theFirstWhollyShownVideoPlaysWhenTheListRestsAndIsReleasedWhenItsRowLeaves() {
    String video = "http://localhost:1/video.mp4";
    // Robolectric's MediaPlayer needs media info registered for a data source before it can
    // prepare it; 60000 ms is the duration and 0 the preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity, null);
    list.setLayoutManager(new LinearLayoutManager(activity));
    RongMeiAdapter adapter = new RongMeiAdapter(activity, list);
    list.setAdapter(adapter);
    List<NewItem> items = new ArrayList<>();
    for (int i = 0; i < 12; i++) {
      NewItem item = new NewItem();
      item.setContentid("v" + i);
      item.setTitle("Story " + i);
      item.setVideo(i == 0 ? video : null);
      items.add(item);
    }
    adapter.setList(items);
    activity.setContentView(list);
    RecyclerViewVideoOnScrollListener listener = new RecyclerViewVideoOnScrollListener(list, Glide.with(activity), true, true);
    list.addOnScrollListener(listener);
    // Runs the layout so row 0 is a laid-out child when the scroll state is reported.
    shadowOf(Looper.getMainLooper()).idle();

    // Calls the listener directly instead of scrolling, since the idle state is what starts
    // playback.
    listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    assertSame(list.getChildAt(0).findViewById(com.wondertek.cj_yun.R.id.list_video_container),
        IjkVideoPlayerManager.getInstance().getPlayingContainer());
    // Scrolling 3000 px down moves row 0 out of view; once the looper idles, the manager must have
    // released it.
    list.scrollBy(0, 3000);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(IjkVideoPlayerManager.getInstance().getPlayingContainer());
  }
}
