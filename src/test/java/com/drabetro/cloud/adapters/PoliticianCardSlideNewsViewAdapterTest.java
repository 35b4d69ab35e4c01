/*
 * Checks that PoliticianCardSlideNewsViewAdapter, shown in a horizontal RecyclerView, puts each
 * NewItem's title on its card and keeps a tap on the card apart from a tap on its location view.
 * Both listeners write into one list, so the last assertion pins both the order of the taps and
 * which listener received each position.
 */
package com.drabetro.cloud.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class PoliticianCardSlideNewsViewAdapterTest {

  @Test
  public void cardsShowTheNewsAndReportCardAndLocationTapsApart() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    List<NewItem> news = new ArrayList<>();
    for (String title : new String[] {"书记走访社区", "县长调研农业"}) {
      NewItem item = new NewItem();
      item.setTitle(title);
      news.add(item);
    }
    List<String> taps = new ArrayList<>();
    PoliticianCardSlideNewsViewAdapter adapter = new PoliticianCardSlideNewsViewAdapter(host);
    adapter.setHolderClickListener((view, position) -> taps.add("card " + position));
    adapter.setItemClickListener((view, position) -> taps.add("location " + position));
    adapter.setData(host, news);
    // A horizontal LinearLayoutManager lays the two cards side by side, so child 1 exists after a
    // single looper idle.
    RecyclerView recyclerView = new RecyclerView(host);
    recyclerView.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setAdapter(adapter);
    host.setContentView(recyclerView);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("县长调研农业", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.card_slide_title)).getText().toString());
    // The second card's root reports position 1 through the holder listener, while the first
    // card's location view reports position 0 through the item listener.
    recyclerView.getChildAt(1).performClick();
    recyclerView.getChildAt(0).findViewById(R.id.politician_location).performClick();
    assertEquals(Arrays.asList("card 1", "location 0"), taps);
  }
}
