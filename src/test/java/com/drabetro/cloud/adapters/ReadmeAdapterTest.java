/*
 * Drives ReadmeAdapter inside a RecyclerViewWithHeaderFooter with three sections and checks how
 * each section type renders and where its more button leads. A "circle" section becomes a
 * ReadmeScrollView row and "grid" sections fill a GridView. The more button opens LinkActivity
 * with the section's link when status is "enable", and otherwise opens ReadmeVideoNewsActvity with
 * the module and menu ids. The read-id list given to setReadIds decides which titles are grey, and
 * a grid tap adds to that same list. The last part starts a test CMS server on a temporary JSON
 * file and checks that the module screen fills its grid from it.
 */
package com.drabetro.cloud.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ReadmeVideoNewsActvity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.views.ReadmeScrollView;
import com.drabetro.cmsserver.CmsServer;
import com.wondertek.cj_yun.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadmeAdapterTest {

  /**
   * Titles are "Story " plus the id; the title extra of the opened detail is matched against this.
   */
  private static NewItem item(String id) {
    NewItem item = new NewItem();
    item.setContentid(id);
    item.setTitle("Story " + id);
    return item;
  }

  /**
   * Each section holds four items whose ids end in the menu id, so section 3 holds a3 to d3, and
   * its content id is "c" plus the menu id.
   */
  private static ReadmeNewsItemEntity section(String type, String status, String link, int menuId) {
    ReadmeNewsItemEntity section = new ReadmeNewsItemEntity();
    section.setType(type);
    section.setPart_name("Part " + menuId);
    section.setStatus(status);
    section.setLink(link);
    section.setMenu_id(menuId);
    section.setContent_id("c" + menuId);
    section.setLists(Arrays.asList(item("a" + menuId), item("b" + menuId), item("c" + menuId), item("d" + menuId)));
    return section;
  }

  @Test
  public void sectionsShowAsScrollRowsOrGridsAndMoreOpensTheLinkOrTheModuleList() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity, null);
    list.setLayoutManager(new LinearLayoutManager(activity));
    ReadmeAdapter adapter = new ReadmeAdapter(activity, "readme");
    // The adapter gets this very list, so b3 starts out read and a later tap can be seen by
    // checking the list itself; the 9 comes back as the menu_id extra.
    ArrayList<String> readIds = new ArrayList<>(Arrays.asList("b3"));
    adapter.setReadIds(readIds, 9);
    list.setAdapter(adapter);
    activity.setContentView(list);
    // The list is set after the adapter is attached, so the adapter itself has to notify the view
    // for the rows to appear.
    adapter.setList(Arrays.asList(section("circle", null, null, 1), section("grid", "enable", "https://example.org/more", 2),
        section("grid", "disable", "https://example.org/no", 3)));
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(list.getChildAt(0) instanceof ReadmeScrollView);
    list.getChildAt(1).findViewById(R.id.more_layout).performClick();
    Intent link = shadowOf(activity).getNextStartedActivity();
    assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
    assertEquals("https://example.org/more", link.getStringExtra("url"));
    assertEquals("Part 2", link.getStringExtra("title"));

    // With status "disable" the link is not used and the module list opens instead, carrying
    // module menu id 3, the 9 given to setReadIds and content id c3.
    View third = list.getChildAt(2);
    third.findViewById(R.id.more_layout).performClick();
    Intent more = shadowOf(activity).getNextStartedActivity();
    assertEquals(ReadmeVideoNewsActvity.class.getName(), more.getComponent().getClassName());
    assertEquals(3, more.getIntExtra("module_menu_id", 0));
    assertEquals(9, more.getIntExtra("menu_id", 0));
    assertEquals("c3", more.getStringExtra("content_id"));

    GridView grid = third.findViewById(R.id.gridview);
    // Four items laid out in two rows give four grid children.
    assertEquals("both rows laid out", 4, grid.getChildCount());
    int grey = activity.getResources().getColor(R.color.color_999999);
    // Index 1 is b3, which was in the read list from the start, so its title already uses
    // color_999999.
    assertEquals("read before", grey, ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getCurrentTextColor());
    // Tapping a3 opens its detail, turns its title grey straight away and appends a3 to the shared
    // read list.
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertEquals("Story a3", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    assertEquals(grey, ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
    assertTrue(readIds.contains("a3"));

    // the module list: the items the stand-in holds for the section's menu id
    File data = Files.createTempDirectory("cms").toFile();
    // The file keys moreList entries by the section's menu id, here 3, which has to match the
    // module_menu_id in the intent for the screen to find them.
    Files.write(new File(data, "core.json").toPath(),
        "{\"moreList\": {\"3\": [{\"contentid\": \"m1\", \"title\": \"Module story\"}]}}".getBytes("UTF-8"));
    // The cms.data property points the test server at the temporary folder, and it is cleared in
    // finally so later tests do not inherit it.
    System.setProperty("cms.data", data.getPath());
    CmsServer server = TestCms.start();
    try {
      ReadmeVideoNewsActvity screen = Robolectric.buildActivity(ReadmeVideoNewsActvity.class, more).setup().get();
      // The grid fills only after the server answers, so the loop idles the looper and sleeps 20
      // ms up to 100 times, about two seconds, until the grid has children.
      for (int i = 0; i < 100 && ((GridView) screen.findViewById(R.id.gridview)).getChildCount() == 0; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      GridView moduleGrid = screen.findViewById(R.id.gridview);
      assertEquals("Module story", ((TextView) moduleGrid.getChildAt(0).findViewById(R.id.title)).getText().toString());
    } finally {
      server.stop();
      System.clearProperty("cms.data");
    }
  }
}
