/*
 * Checks BaseFragment's lazy loading in a ViewPager backed by a FragmentPagerAdapter. With lazy
 * load on, afterViewInit (counted by Page.loads) runs once when a page is first shown. It does not
 * run for pages that are only created as neighbours. A page counts as shown through the pager's
 * visibility hint or through onTabResumeFragment, and a call made before the view exists takes
 * effect when the view is created.
 */
package com.drabetro.cloud.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.wondertek.cj_yun.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

  public static class Page extends BaseFragment {
    /**
     * Counts afterViewInit calls; every assertion expects 0 or 1, so a second load on a later
     * showing would fail the test.
     */
    int loads;

    @Override protected int getLayoutId() { return R.layout.special_component_item_view; }
    @Override protected void initData(Bundle savedInstanceState) {}
    @Override protected void initView(View view) {}
    @Override protected void afterViewInit() { loads++; }
    @Override public void onClick(View v) {}
  }

  @Test
  @SuppressWarnings("deprecation")
  public void lazyPagesLoadOnceWhenFirstShownPageZeroIncluded() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Page[] pages = {new Page(), new Page(), new Page()};
    for (Page page : pages) page.setEnableLazyLoad(true);
    pages[2].onTabResumeFragment(); // before its view exists: loads when the view is made
    ViewPager pager = new ViewPager(activity);
    // FragmentPagerAdapter adds its fragments into the pager's container by id, so the pager needs
    // an id before the adapter is set.
    pager.setId(View.generateViewId());
    activity.setContentView(pager);
    pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) { return pages[position]; }
      @Override public int getCount() { return pages.length; }
    });
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pages[0].loads); // shown first, through the pager's hint
    assertEquals(0, pages[1].loads); // made beside it, not shown
    pager.setCurrentItem(1);
    // Page 1 receives both the pager's hint and the tab resume and must still load exactly once.
    pages[1].onTabResumeFragment();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pages[1].loads);
    pager.setCurrentItem(2);
    // The earlier onTabResumeFragment call and the pager showing page 2 together give one load,
    // and moving away from page 0 does not load it again.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pages[2].loads);
    assertEquals(1, pages[0].loads);
  }
}
