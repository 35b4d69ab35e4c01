/*
 * Checks, in a Robolectric activity, that IndividuationPlatformAdapter set on an
 * IndividuationPlatformView puts each PlatformDetailEntity's name and description on a card, sizes
 * the card image to 16:9, and shows the follow icon only for accounts not yet subscribed. Card
 * taps and follow-icon taps go to two separate listeners. Both listeners write into one list, so a
 * single assertion checks the order, the listener and the position of each tap.
 */
package com.drabetro.cloud.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.wondertek.cj_yun.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndividuationPlatformAdapterTest {

  /**
   * Builds an entity whose description is the name prefixed with "About "; subscribed is 0 or 1,
   * and the visibility checks below expect the follow icon for 0 and none for 1.
   */
  private static PlatformDetailEntity platform(String name, int subscribed) {
    PlatformDetailEntity platform = new PlatformDetailEntity();
    platform.setAccountName(name);
    platform.setDesc("About " + name);
    platform.setIssubscribed(subscribed);
    return platform;
  }

  @Test
  public void cardsShowTheAccountAndOnlyUnfollowedOnesOfferFollow() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    IndividuationPlatformView view = new IndividuationPlatformView(activity, null);
    IndividuationPlatformAdapter adapter = new IndividuationPlatformAdapter(activity);
    List<String> taps = new ArrayList<>();
    adapter.setHolderClickListener((v, position) -> taps.add("card " + position));
    adapter.setItemClickListener((v, position) -> taps.add("follow " + position));
    adapter.setData(activity, Arrays.asList(platform("News", 0), platform("Radio", 1)));
    view.setAdapter(adapter);
    activity.setContentView(view);
    // Running the main looper's pending tasks lets the view lay out its children before getChildAt
    // is called.
    shadowOf(Looper.getMainLooper()).idle();

    View first = view.getChildAt(0);
    assertEquals("News", ((TextView) first.findViewById(R.id.individuation_platform_name_tv)).getText().toString());
    assertEquals("About News", ((TextView) first.findViewById(R.id.individuation_platform_introduction_tv)).getText().toString());
    View image = first.findViewById(R.id.individuation_platform_iv);
    // The height is derived from the width with the integer division done first, so a 330 px width
    // gives 330 / 16 * 9 = 20 * 9 = 180.
    assertEquals(image.getLayoutParams().width / 16 * 9, image.getLayoutParams().height);
    assertEquals(View.VISIBLE, first.findViewById(R.id.individuation_platform_follow_iv).getVisibility());
    assertEquals(View.GONE, view.getChildAt(1).findViewById(R.id.individuation_platform_follow_iv).getVisibility());

    // A tap on the follow icon must reach only the item listener and a tap on the card root only
    // the holder listener, each with the card's own position.
    first.findViewById(R.id.individuation_platform_follow_iv).performClick();
    view.getChildAt(1).performClick();
    assertEquals(Arrays.asList("follow 0", "card 1"), taps);
  }
}
