/*
 * Checks under Robolectric how the header-and-footer adapter counts and indexes rows. A header
 * added before the adapter takes adapter position 0. Appending skips an item that is already
 * listed. The click listener gets the data index, while removeItem takes the adapter position.
 */
package com.cmstopcloud.librarys.views.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewHeaderFooterAdapterTest {

  @Test
  public void headersComeFirstAndPositionsAreDataIndexes() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity, null);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.addHeaderView(new TextView(activity)); // before the adapter, as RongMeiFragment does
    RecyclerViewHeaderFooterAdapter<String> adapter = new RecyclerViewHeaderFooterAdapter<String>(activity) {
      @Override public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.RecyclerViewHolder<String>(new TextView(parent.getContext()));
      }
      @Override public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position));
      }
    };
    List<String> taps = new ArrayList<>();
    adapter.setOnItemClickListener((position, view) -> taps.add(adapter.getItem(position)));
    list.setAdapter(adapter);
    // Attaching the list to a window lets it lay out rows, so view holders exist for the click
    // below.
    activity.setContentView(list);
    adapter.setList(Arrays.asList("a", "b"));
    adapter.appendToList(Arrays.asList("b", "c")); // "b" is listed already
    // Runs the queued layout and adapter notifications before anything is asserted.
    shadowOf(Looper.getMainLooper()).idle();
    // "a", "b" and "c" are data items; the second "b" was skipped.
    assertEquals(3, adapter.getCount());
    // Three data rows plus the one header.
    assertEquals(4, adapter.getItemCount());

    // Adapter position 2 is "b", after the header and "a"; the listener gets data index 1, and
    // getItem(1) is "b".
    list.findViewHolderForAdapterPosition(2).itemView.performClick();
    assertEquals(Arrays.asList("b"), taps);
    adapter.removeItem(1); // the row shown at adapter position 1 is "a"
    // Only "a" was removed, at data index 0.
    assertEquals(Arrays.asList("b", "c"), adapter.getList());
  }
}
