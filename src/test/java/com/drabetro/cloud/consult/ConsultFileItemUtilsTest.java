/*
 * Renders three BrokeMediaIndex cells (image, audio and video) through ConsultFileItemUtils in a
 * three-column GridLayoutManager. It checks their size, how each kind is marked, and what the
 * delete button does. The anonymous RecyclerViewHeaderFooterAdapter hands holder creation and
 * binding to the utility and passes the RecyclerView along, so a cell can remove itself from the
 * adapter. The test registers itself on the default EventBus to collect delete events, and
 * unregisters after each test so the global bus does not keep holding it.
 */
package com.drabetro.cloud.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.entity.EBConsultDeleteFileEntity;
import com.drabetro.cloud.consult.utils.ConsultFileItemUtils;
import com.wondertek.cj_yun.R;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsultFileItemUtilsTest {
  /**
   * Collects every delete event posted while the test instance is registered.
   */
  private final List<EBConsultDeleteFileEntity> deleted = new ArrayList<>();

  /** EventBus subscriber method. */
  public void onEvent(EBConsultDeleteFileEntity event) {
    deleted.add(event);
  }

  @After
  public void unregister() {
    EventBus.getDefault().unregister(this);
  }

  @Test
  public void cellsThreeToARowShowTheirKindAndDeleteRemovesTheCellAndPostsTheEvent() {
    // Registration matches onEvent by its name and event type, so renaming the method or changing
    // its parameter would stop the events from arriving.
    EventBus.getDefault().register(this);
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    final RecyclerView recyclerView = new RecyclerView(host);
    recyclerView.setLayoutManager(new GridLayoutManager(host, 3));
    RecyclerViewHeaderFooterAdapter<BrokeMediaIndex> adapter = new RecyclerViewHeaderFooterAdapter<BrokeMediaIndex>(host) {
      @Override
      public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        return ConsultFileItemUtils.createFileViewHolder(parent, viewType);
      }

      @Override
      public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ConsultFileItemUtils.bindFileViewHolder(recyclerView, holder, getItem(position));
      }
    };
    // The variable names and the checks below pair kind 2 with an image path, 3 with audio and 4
    // with video; only the audio entry takes a third argument.
    BrokeMediaIndex image = new BrokeMediaIndex(2, "/sdcard/a.jpg");
    BrokeMediaIndex audio = new BrokeMediaIndex(3, "/sdcard/b.amr", 12);
    BrokeMediaIndex video = new BrokeMediaIndex(4, "/sdcard/c.mp4");
    adapter.setList(Arrays.asList(image, audio, video));
    recyclerView.setAdapter(adapter);
    host.setContentView(recyclerView);
    shadowOf(Looper.getMainLooper()).idle();

    // 320px wide at mdpi: (320 - 2 * 20) / 3 - 2 * 5 = 83 wide, 83 / 4 * 3 = 60 high, all on one row
    assertEquals(3, recyclerView.getChildCount());
    for (int i = 0; i < 3; i++) {
      View cell = recyclerView.getChildAt(i);
      assertEquals(83, cell.getWidth());
      assertEquals(60, cell.getHeight());
      // Equal tops show that all three cells sit on one row.
      assertEquals(recyclerView.getChildAt(0).getTop(), cell.getTop());
    }
    View audioCell = recyclerView.getChildAt(1), videoCell = recyclerView.getChildAt(2);
    assertEquals(View.GONE, recyclerView.getChildAt(0).findViewById(R.id.news_item_center_tag).getVisibility());
    assertEquals(View.GONE, audioCell.findViewById(R.id.news_item_center_tag).getVisibility());
    // The audio cell's thumbnail is the consult_audio resource rather than anything loaded from
    // its file path.
    assertEquals(R.drawable.consult_audio, shadowOf(((android.widget.ImageView) audioCell.findViewById(R.id.iv_thumb)).getDrawable()).getCreatedFromResId());
    assertEquals(View.VISIBLE, videoCell.findViewById(R.id.news_item_center_tag).getVisibility());
    assertEquals("▶", ((TextView) videoCell.findViewById(R.id.news_item_center_pic)).getText().toString());

    // Deleting removes the item from the adapter's list and posts one event carrying the same
    // BrokeMediaIndex object, which assertSame checks.
    audioCell.findViewById(R.id.iv_delete).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(image, video), adapter.getList());
    assertEquals(1, deleted.size());
    assertSame(audio, deleted.get(0).getFile());
    // Measuring and laying out by hand at 320 by 400 makes the RecyclerView apply the removal, so
    // the child count can be read at once.
    recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    recyclerView.layout(0, 0, 320, 400);
    assertEquals(2, recyclerView.getChildCount());
    adapter.setList(Arrays.asList(video, image, video)); // the audio cell's holder comes back untinted
    recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    recyclerView.layout(0, 0, 320, 400);
    // After rebinding, every thumbnail must have no colour filter, so a tint added to one cell
    // does not stay on a reused holder.
    for (int i = 0; i < 3; i++) assertNull(((ImageView) recyclerView.getChildAt(i).findViewById(R.id.iv_thumb)).getColorFilter());
  }
}
