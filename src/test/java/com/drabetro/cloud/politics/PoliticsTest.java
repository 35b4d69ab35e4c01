/*
 * Robolectric tests for the politics screens: the category tab, the category list fragment, the
 * member's own list, the ask detail, the banner detail and the category dialog. Fragments are
 * hosted in a bare FragmentActivity through host(). Data comes from the server the TestCms rule
 * runs, which serves categories 1, 2 and 3 and a few asks, and waitFor polls until the loaded
 * views appear. Several tests stop that server, or swap in one serving a temp folder, to reach the
 * failure, retry and paging paths. Started screens are checked through next(), which consumes each
 * recorded start in order.
 */
package com.drabetro.cloud.politics;

import static com.drabetro.cloud.TestCms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.NewCommentListActitivy;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cmsserver.CmsServer;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The politics screens against the CMS stand-in's seed (stubs/cms/politics.json). */
@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {
  @Rule public TestCms cms = new TestCms();
  /**
   * Holds the seed file the paging test writes; JUnit deletes the folder after each test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * BrokeMenuItem is an inner, non-static class, so an outer BrokeMenuEntity instance is created
   * just to construct it. Every item built here has the page source "politics".
   */
  static BrokeMenuItem menuItem(String id, String name) {
    BrokeMenuItem item = new BrokeMenuEntity().new BrokeMenuItem();
    item.setId(id);
    item.setName(name);
    item.setPageSource("politics");
    return item;
  }

  /**
   * commitNow adds the fragment synchronously, so its views exist when this returns; the data it
   * loads still arrives later.
   */
  static FragmentActivity host(Fragment fragment) {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return activity;
  }

  /**
   * settings may be null, and is null in most calls here; the list test passes one with is_show_pv
   * 1 so the read count appears in each row.
   */
  static PoliticsContent content(String categoryId, NewsBrokeSettingItem settings) {
    Bundle args = new Bundle();
    args.putSerializable("menuItem", menuItem(categoryId, "城乡建设"));
    args.putSerializable("settingsEntity", settings);
    PoliticsContent content = new PoliticsContent();
    content.setArguments(args);
    return content;
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Reads a row by child index. This matches the adapter position only while the list shows its
   * first rows from the top, as these short lists do.
   */
  static String text(Activity activity, int row, int id) {
    RecyclerView list = activity.findViewById(R.id.broke_recycler_view);
    return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
  }

  static LinearLayout tabs(Activity activity) {
    return activity.findViewById(R.id.broke_tab_strip);
  }

  /**
   * Joins ids with no separator, so 3, 1 and 2 read as "312"; this is enough for the single-digit
   * ids used here.
   */
  static String ids(List<BrokeMenuItem> items) {
    StringBuilder ids = new StringBuilder();
    for (BrokeMenuItem item : items) ids.append(item.getId());
    return ids.toString();
  }

  /**
   * getNextStartedActivity removes the start it returns, so successive calls walk the started
   * screens in order.
   */
  static Intent next(Activity activity, Class<?> expected) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return intent;
  }

  static String menuId(Intent intent) {
    return ((BrokeMenuItem) intent.getSerializableExtra("menuItem")).getId();
  }

  @Test
  public void tabKeepsTheSavedCategoryOrderAndOpensTheFormAndMineOnTheShownCategory() throws Exception {
    // saved: 3, a category the server no longer has, 1 (equal to the server's items by id, not by name)
    AppData.getInstance().setPoliticsMenu(context, Arrays.asList(menuItem("3", "旧"), menuItem("9", "gone"), menuItem("1", "旧")));
    FragmentActivity activity = host(new PoliticsTabFragment());
    waitFor(() -> tabs(activity) != null);
    // After loading, the saved order is merged with the server's categories. Id 9 is dropped, 3
    // and 1 keep their saved places, and 2, which was never saved, is appended, giving 312.
    assertEquals("312", ids(AppData.getInstance().getPoliticsMenu(context)));
    assertEquals(3, tabs(activity).getChildCount());
    assertEquals("问政", text(activity, R.id.broke_publish_text));

    // Index 1 in the order 3, 1, 2 is category 1, which the form and the mine screen below must
    // carry.
    tabs(activity).getChildAt(1).performClick();
    activity.findViewById(R.id.broke_edit_view).performClick(); // signed out: a hint, no form
    assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
    AccountEntity account = new AccountEntity();
    account.setMemberid("1001");
    // Signing in after the fragment is built is enough; the next tap opens the form.
    AccountUtils.setAccountEntity(context, account);
    activity.findViewById(R.id.broke_edit_view).performClick();
    Intent form = next(activity, AskPoliticsEditActivity.class);
    assertEquals("1", menuId(form));
    // pos is the tapped tab's index, not the category id; both happen to be 1 here.
    assertEquals(1, form.getIntExtra("pos", -1));
    activity.findViewById(R.id.broke_mine_text).performClick();
    Intent mine = next(activity, PoliticsMineActivity.class);
    assertEquals("1", menuId(mine));
    // The mine screen receives the settings the tab loaded, whose is_show_pv is 1 on the server.
    assertEquals(1, ((NewsBrokeSettingItem) mine.getSerializableExtra("settingsEntity")).getIs_show_pv());
  }

  @Test
  public void tabWithoutASavedOrderKeepsTheServerOrderForTheFormTheAvatarOpensMineAndAFailedMenuRetries() throws Exception {
    FragmentActivity activity = host(new PoliticsTabFragment());
    waitFor(() -> tabs(activity) != null);
    assertEquals("城乡建设", ((TextView) tabs(activity).getChildAt(0)).getText().toString());
    // Without a saved order, the server's order 1, 2, 3 is stored as the broke menu, and its first
    // category heads the tab strip.
    assertEquals("123", ids(AppData.getInstance().getBrokeMenu(context)));

    // icon style: the avatar replaces the "mine" text and opens the member's asks
    context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("icon_style", true).commit();
    FragmentActivity icons = host(new PoliticsTabFragment());
    waitFor(() -> tabs(icons) != null);
    assertFalse(icons.findViewById(R.id.broke_mine_text).isShown());
    icons.findViewById(R.id.iv_my_center).performClick();
    next(icons, PoliticsMineActivity.class);

    // With the server down, the menu request fails and the failed view shows. A new server is
    // started and assigned to the rule before the retry tap, so the retry reaches it and the strip
    // fills with the three categories.
    cms.server.stop();
    FragmentActivity failed = host(new PoliticsTabFragment());
    View failedView = failed.findViewById(R.id.loading_failed);
    waitFor(failedView::isShown);
    cms.server = TestCms.start();
    failedView.performClick();
    waitFor(() -> tabs(failed) != null);
    assertEquals(3, tabs(failed).getChildCount());
  }

  @Test
  public void categoryListShowsItsPublicAsksWithBannerListsAPostedAskAndOpensTheDetail() throws Exception {
    // is_show_pv 1 makes each row's info line end with the read count, as the second row's check
    // shows.
    NewsBrokeSettingItem settings = new NewsBrokeSettingItem();
    settings.setIs_show_pv(1);
    FragmentActivity activity = host(content("1", settings));
    RecyclerView list = activity.findViewById(R.id.broke_recycler_view);
    waitFor(() -> list.getChildCount() == 2);
    assertEquals("老旧小区加装电梯的申请流程", text(activity, 0, R.id.broke_item_title));
    assertEquals("已受理", text(activity, 0, R.id.broke_item_status));
    assertTrue(text(activity, 1, R.id.broke_item_info).contains("市民张先生  2025-03-02 09:30    阅读 25"));
    // The banner text starts with the menu item's name.
    assertEquals("城乡建设 · 问政须知", text(activity, R.id.broke_banner_name));

    // an ask posted by the form (BROKE_ADD) is listed
    CTMediaCloudRequest.getInstance().sendAskPolitics("13800000000", "夜市噪音扰民", "夜市营业到凌晨。", "1005", "", "", "", "1", "1", "[]",
        BrokePublish.class, new CmsSubscriber<BrokePublish>(activity) {
          // Posting BROKE_ADD on the EventBus makes the open list reload; the posted ask then
          // comes first, giving three rows.
          @Override public void onSuccess(BrokePublish data) { EventBus.getDefault().post(ContentEditEnum.BROKE_ADD); }
          @Override public void onFailure(String error) {}
        });
    waitFor(() -> list.getChildCount() == 3);
    assertEquals("夜市噪音扰民", text(activity, 0, R.id.broke_item_title));

    // The last row is ask 101. Its detail carries the ask as entity, and a page source made of the
    // menu item's page source, a slash and the ask's title.
    list.getChildAt(2).performClick();
    Intent detail = next(activity, PoliticsDetailActivity.class);
    BrokeItem item = (BrokeItem) detail.getSerializableExtra("entity");
    assertEquals("101", item.getReportid());
    assertEquals("1", item.getBrand_id());
    assertEquals("politics/小区门口道路破损何时修复", detail.getStringExtra("pageSource"));
    activity.findViewById(R.id.broke_banner_name).performClick();
    assertEquals("1", menuId(next(activity, PoliticsBannerDetailActivity.class)));

    PoliticsContent all = new PoliticsContent(); // no category: every public ask
    all.setArguments(new Bundle());
    FragmentActivity any = host(all);
    RecyclerView anyList = any.findViewById(R.id.broke_recycler_view);
    waitFor(() -> anyList.getChildCount() > 0);
    anyList.getChildAt(0).performClick();
    next(any, PoliticsDetailActivity.class);
  }

  @Test
  public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() throws Exception {
    // Twelve asks in brand 1 with ids 10 to 21. The first page holds ten of them and load more
    // brings the other two.
    JSONArray reports = new JSONArray();
    for (int i = 10; i < 22; i++) {
      reports.add(new JSONObject().fluentPut("reportid", "" + i).fluentPut("brand_id", "1").fluentPut("published", "2025-01-" + i));
    }
    File folder = tmp.newFolder();
    // The file replaces the seed. The server is restarted over the temp folder, and the app's CMS
    // base URL is set to the new server's address.
    Files.write(new File(folder, "politics.json").toPath(), new JSONObject().fluentPut("reports", reports).toJSONString().getBytes("UTF-8"));
    cms.server.stop();
    cms.server = new CmsServer(0, folder);
    cms.server.start();
    AppConfig.setCmsBaseUrl(cms.server.getBaseUrl());
    PoliticsContent content = content("1", null);
    FragmentActivity activity = host(content);
    RecyclerView.Adapter<?> rows = ((RecyclerView) activity.findViewById(R.id.broke_recycler_view)).getAdapter();
    waitFor(() -> rows.getItemCount() == 10);
    // Load more appends page 2, giving 10 + 2 = 12 rows; refresh then drops back to page 1 with 10
    // rows.
    content.onLoadMore(null);
    waitFor(() -> rows.getItemCount() == 12);
    assertEquals(12, rows.getItemCount());
    content.onRefresh(null);
    waitFor(() -> rows.getItemCount() == 10);
    assertEquals(10, rows.getItemCount());
    cms.server.register("requestPoliticsData", params -> new JSONObject()); // now none
    content.onRefresh(null);
    // An empty answer empties the list rather than keeping the old rows.
    waitFor(() -> rows.getItemCount() == 0);
    assertEquals(0, rows.getItemCount());
  }

  @Test
  public void emptyCategoryKeepsTheBannerShownAndAFailedLoadShowsTheFailedView() throws Exception {
    FragmentActivity activity = host(content("3", null)); // category 3 holds only a private ask
    View banner = activity.findViewById(R.id.broke_banner_name);
    waitFor(banner::isShown);
    // An empty category still shows the banner and does not show the empty view.
    assertFalse(activity.findViewById(R.id.loading_empty).isShown());

    cms.server.stop();
    View failed = host(content("1", null)).findViewById(R.id.loading_failed);
    waitFor(failed::isShown);
    assertTrue(failed.isShown());
  }

  @Test
  public void mineListsOnlyTheSignedInMembersAsks() throws Exception {
    AccountEntity account = new AccountEntity();
    account.setMemberid("1001");
    AccountUtils.setAccountEntity(context, account);
    Intent intent = new Intent().putExtra("menuItem", menuItem("1", "城乡建设"));
    Activity activity = Robolectric.buildActivity(PoliticsMineActivity.class, intent).setup().get();
    RecyclerView list = activity.findViewById(R.id.broke_recycler_view);
    waitFor(() -> list.getChildCount() == 2);
    assertEquals("我的问政", text(activity, R.id.title_middle));
    assertEquals("社区医院周末是否开诊", text(activity, 0, R.id.broke_item_title));
    assertEquals("小区门口道路破损何时修复", text(activity, 1, R.id.broke_item_title));
    assertFalse(activity.findViewById(R.id.broke_banner_name).isShown());
  }

  @Test
  public void detailShowsTheAskWithReplyCountsAViewOpensCommentsAndMineAndFailsForAnUnknownAsk() throws Exception {
    BrokeItem item = new BrokeItem();
    item.setReportid("101");
    Intent intent = new Intent().putExtra("entity", item).putExtra("pageSource", "politics/x");
    // Only the report id is set; the title, status and reply come from the server's copy of ask
    // 101.
    Activity activity = Robolectric.buildActivity(PoliticsDetailActivity.class, intent).setup().get();
    waitFor(() -> text(activity, R.id.broke_detail_title).length() > 0);
    assertEquals("小区门口道路破损何时修复", text(activity, R.id.broke_detail_title));
    assertEquals("问政详情", text(activity, R.id.title_middle));
    assertEquals("已回复", text(activity, R.id.broke_detail_status));
    assertEquals("已安排施工队，本月底前完成修复。", text(activity, R.id.broke_detail_reply));
    // the detail's stat url counted one view (25 + 1): the next detail shows it
    Activity again = Robolectric.buildActivity(PoliticsDetailActivity.class, intent).setup().get();
    waitFor(() -> text(again, R.id.broke_detail_info).contains("阅读 26"));
    assertTrue(text(again, R.id.broke_detail_info).contains("阅读 26"));

    // comments: the first tap on the count loads it, the next opens the list of the ask's comments
    TextView count = activity.findViewById(R.id.bottom_comment_count);
    count.performClick();
    waitFor(() -> count.getText().toString().equals("评论 0"));
    count.performClick();
    assertEquals("101", next(activity, NewCommentListActitivy.class).getStringExtra(NewCommentListActitivy.SOURCE_ID));
    activity.findViewById(R.id.broke_detail_mine).performClick();
    assertEquals("1", menuId(next(activity, PoliticsMineActivity.class)));

    item.setReportid("999"); // no such ask
    Activity unknown = Robolectric.buildActivity(PoliticsDetailActivity.class, new Intent().putExtra("entity", item)).setup().get();
    View failed = unknown.findViewById(R.id.loading_failed);
    waitFor(failed::isShown);
    assertTrue(failed.isShown());
    cms.server.stop(); // the settings fail too
    View noSettings = Robolectric.buildActivity(PoliticsDetailActivity.class, intent).setup().get().findViewById(R.id.loading_failed);
    waitFor(noSettings::isShown);
    assertTrue(noSettings.isShown());
  }

  @Test
  public void bannerDetailShowsThePhoneText() {
    // The banner detail needs only the menu item: its name becomes the title, and the phone text
    // is a string resource.
    Intent intent = new Intent().putExtra("menuItem", menuItem("1", "城乡建设"));
    Activity activity = Robolectric.buildActivity(PoliticsBannerDetailActivity.class, intent).setup().get();
    assertEquals("城乡建设", text(activity, R.id.title_middle));
    assertEquals(activity.getString(R.string.politics_banner_phone), text(activity, R.id.broke_banner_phone));
  }

  @Test
  public void categoryDialogHandsThePickedPositionOnAndCloses() {
    Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AtomicInteger picked = new AtomicInteger(-1);
    // The listener receives the tapped position, not the menu item.
    PoliticsCategoryDialog dialog = new PoliticsCategoryDialog(activity, Arrays.asList(menuItem("1", "城乡建设"), menuItem("2", "教育医疗")))
        .setItemClickListener((pos, view) -> picked.set(pos));
    dialog.show();
    // One idle lays out the dialog's list so its rows exist as children.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    RecyclerView list = dialog.findViewById(R.id.rv_politics_category);
    assertEquals("教育医疗", ((TextView) list.getChildAt(1)).getText().toString());
    list.getChildAt(1).performClick();
    assertEquals(1, picked.get());
    assertFalse(dialog.isShowing());

    // A null item list still gives a dialog whose cancel button closes it.
    PoliticsCategoryDialog cancelled = new PoliticsCategoryDialog(activity, null);
    cancelled.show();
    cancelled.findViewById(R.id.tv_cancel).performClick();
    assertFalse(cancelled.isShowing());
  }
}
