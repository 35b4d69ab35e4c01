/*
 * Fills a FiveMenuServiceView inside a Robolectric activity with 23 "special" services and checks
 * paging and the click path. The ViewPager must get one page per ten services, with one dot per
 * page in ll_points. A tap on an item of the last page must start SpecialListActivity with that
 * item's own list id and name, not those of the first page's item in the same slot.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.drabetro.cloud.activities.SpecialListActivity;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.wondertek.cj_yun.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiveMenuServiceViewTest {

  @Test
  public void servicesFillPagesOfTenWithDotsAndATapOnALaterPageOpensItsOwnService() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FiveMenuServiceView view = new FiveMenuServiceView(activity);
    // Attached to the activity so the pager lays out and its page views can later be found among
    // its children.
    activity.setContentView(view);
    List<ServiceListEntity> services = new ArrayList<>();
    // 23 = 10 + 10 + 3, so three pages, the last holding services 20 to 22.
    for (int i = 0; i < 23; i++) {
      ServiceListEntity service = new ServiceListEntity();
      service.setName("Service " + i);
      service.setType("special");
      service.setListid("list" + i);
      services.add(service);
    }
    view.setData(services);
    ViewPager pager = view.findViewById(R.id.viewpager);
    // Idling the main looper runs the posted layout and adapter work before the counts are read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(View.VISIBLE, view.findViewById(R.id.ll_points).getVisibility());
    assertEquals(3, ((ViewGroup) view.findViewById(R.id.ll_points)).getChildCount());

    pager.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    ViewGroup lastPage = null;
    // The pager also keeps neighbouring pages as children; only the last page has three items,
    // which is how it is told apart from the full ones.
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (((ViewGroup) pager.getChildAt(i)).getChildCount() == 3) lastPage = (ViewGroup) pager.getChildAt(i);
    }
    // Child 1 of the third page is service 2 × 10 + 1 = 21, so the extras must carry list21 and
    // Service 21.
    lastPage.getChildAt(1).performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(SpecialListActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("list21", opened.getStringExtra("listType"));
    assertEquals("Service 21", opened.getStringExtra("title"));
  }
}
