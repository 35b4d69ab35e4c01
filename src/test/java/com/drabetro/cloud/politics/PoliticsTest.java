package com.drabetro.cloud.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.activities.NewCommentListActitivy;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cmsserver.CmsServer;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import de.greenrobot.event.EventBus;
import com.wondertek.cj_yun.R;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The politics screens against the CMS stand-in's seed (stubs/cms/politics.json). */
@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {
  @Rule public TestCms cms = new TestCms();
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  static BrokeMenuEntity.BrokeMenuItem menuItem(String id, String name) {
    BrokeMenuEntity.BrokeMenuItem item = new BrokeMenuEntity().new BrokeMenuItem();
    item.setId(id);
    item.setName(name);
    item.setPageSource("politics");
    return item;
  }

  static FragmentActivity host(Fragment fragment) {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return activity;
  }

  static PoliticsContent content(String categoryId, NewsBrokeSettingItem settings) {
    PoliticsContent content = new PoliticsContent();
    Bundle args = new Bundle();
    args.putSerializable("menuItem", menuItem(categoryId, "城乡建设"));
    args.putSerializable("settingsEntity", settings);
    args.putBoolean("isMyBroke", false);
    content.setArguments(args);
    return content;
  }

  static String text(View root, int row, int id) {
    RecyclerView list = root.findViewById(R.id.broke_recycler_view);
    return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
  }

  static LinearLayout tabs(Activity activity) {
    return activity.findViewById(R.id.broke_tab_strip);
  }

  static String ids(java.util.List<BrokeMenuEntity.BrokeMenuItem> items) {
    StringBuilder ids = new StringBuilder();
    for (BrokeMenuEntity.BrokeMenuItem item : items) ids.append(item.getId());
    return ids.toString();
  }

  @Test
  public void tabKeepsTheSavedCategoryOrderAndOpensTheFormAndMineOnTheShownCategory() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // saved: 3, a category the server no longer has, 1 (equal to the server's items by id, not by name)
    AppData.getInstance().setPoliticsMenu(context, Arrays.asList(menuItem("3", "旧名"), menuItem("9", "gone"), menuItem("1", "旧名")));
    FragmentActivity activity = host(new PoliticsTabFragment());
    waitFor(() -> tabs(activity) != null && tabs(activity).getChildCount() == 3);
    LinearLayout tabs = tabs(activity);
    assertEquals("312", ids(AppData.getInstance().getPoliticsMenu(context)));
    assertEquals("问政", ((TextView) activity.findViewById(R.id.broke_publish_text)).getText().toString());
    assertEquals("教育医疗", ((TextView) tabs.getChildAt(2)).getText().toString());

    tabs.getChildAt(1).performClick();
    activity.findViewById(R.id.broke_edit_view).performClick();
    Intent form = shadowOf(activity).getNextStartedActivity();
    assertEquals(AskPoliticsEditActivity.class.getName(), form.getComponent().getClassName());
    assertEquals("1", ((BrokeMenuEntity.BrokeMenuItem) form.getSerializableExtra("menuItem")).getId());
    assertEquals(1, form.getIntExtra("pos", -1));

    activity.findViewById(R.id.broke_mine_text).performClick();
    Intent mine = shadowOf(activity).getNextStartedActivity();
    assertEquals(PoliticsMineActivity.class.getName(), mine.getComponent().getClassName());
    assertEquals("1", ((BrokeMenuEntity.BrokeMenuItem) mine.getSerializableExtra("menuItem")).getId());
    assertEquals(1, ((NewsBrokeSettingItem) mine.getSerializableExtra("settingsEntity")).getIs_show_pv());
  }

  @Test
  public void tabWithoutASavedOrderKeepsTheServerOrderForTheFormTheAvatarOpensMineAndAFailedMenuRetries() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    FragmentActivity activity = host(new PoliticsTabFragment());
    waitFor(() -> tabs(activity) != null && tabs(activity).getChildCount() == 3);
    LinearLayout tabs = tabs(activity);
    assertEquals("城乡建设", ((TextView) tabs.getChildAt(0)).getText().toString());
    assertEquals("123", ids(AppData.getInstance().getBrokeMenu(context)));

    // icon style: the avatar replaces the "mine" text and opens the member's asks
    context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("icon_style", true).commit();
    FragmentActivity icons = host(new PoliticsTabFragment());
    waitFor(() -> tabs(icons) != null);
    assertFalse(icons.findViewById(R.id.broke_mine_text).isShown());
    icons.findViewById(R.id.iv_my_center).performClick();
    assertEquals(PoliticsMineActivity.class.getName(), shadowOf(icons).getNextStartedActivity().getComponent().getClassName());

    cms.server.stop();
    FragmentActivity failed = host(new PoliticsTabFragment());
    View failedView = failed.findViewById(R.id.loading_failed);
    waitFor(failedView::isShown);
    assertTrue(failedView.isShown());
    cms.server = TestCms.start();
    failedView.performClick();
    waitFor(() -> tabs(failed) != null);
    assertEquals(3, tabs(failed).getChildCount());
  }

  @Test
  public void categoryListShowsItsPublicAsksWithBannerAndOpensTheDetail() throws Exception {
    NewsBrokeSettingItem settings = new NewsBrokeSettingItem();
    settings.setIs_show_pv(1);
    FragmentActivity activity = host(content("1", settings));
    RecyclerView list = activity.findViewById(R.id.broke_recycler_view);
    waitFor(() -> list.getChildCount() == 2);
    assertEquals(2, list.getChildCount());
    assertEquals("老旧小区加装电梯的申请流程", text(activity.getWindow().getDecorView(), 0, R.id.broke_item_title));
    assertEquals("已受理", text(activity.getWindow().getDecorView(), 0, R.id.broke_item_status));
    assertTrue(text(activity.getWindow().getDecorView(), 1, R.id.broke_item_info).contains("市民张先生  2025-03-02 09:30    阅读 25"));
    assertEquals("城乡建设 · 问政须知", ((TextView) activity.findViewById(R.id.broke_banner_name)).getText().toString());

    list.getChildAt(1).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(PoliticsDetailActivity.class.getName(), detail.getComponent().getClassName());
    BrokeItem item = (BrokeItem) detail.getSerializableExtra("entity");
    assertEquals("101", item.getReportid());
    assertEquals("1", item.getBrand_id());
    assertEquals("politics/小区门口道路破损何时修复", detail.getStringExtra("pageSource"));

    // an ask posted by the form (BROKE_ADD) is listed
    CTMediaCloudRequest.getInstance().sendAskPolitics("13800000000", "夜市噪音扰民", "夜市营业到凌晨。", "1005", "", "", "", "1", "1", "[]",
        BrokePublish.class, new CmsSubscriber<BrokePublish>(activity) {
          @Override public void onSuccess(BrokePublish data) { EventBus.getDefault().post(ContentEditEnum.BROKE_ADD); }
          @Override public void onFailure(String error) {}
        });
    waitFor(() -> list.getChildCount() == 3);
    assertEquals("夜市噪音扰民", text(activity.getWindow().getDecorView(), 0, R.id.broke_item_title));

    activity.findViewById(R.id.broke_banner_name).performClick();
    Intent banner = shadowOf(activity).getNextStartedActivity();
    assertEquals(PoliticsBannerDetailActivity.class.getName(), banner.getComponent().getClassName());
  }

  @Test
  public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() throws Exception {
    JSONArray reports = new JSONArray();
    for (int i = 10; i < 22; i++) {
      reports.add(new JSONObject().fluentPut("reportid", "" + i).fluentPut("brand_id", "1").fluentPut("published", "2025-01-" + i));
    }
    File folder = tmp.newFolder();
    Files.write(new File(folder, "politics.json").toPath(), new JSONObject().fluentPut("reports", reports).toJSONString().getBytes("UTF-8"));
    cms.server.stop();
    cms.server = new CmsServer(0, folder);
    cms.server.start();
    AppConfig.setCmsBaseUrl(cms.server.getBaseUrl());
    PoliticsContent content = content("1", null);
    FragmentActivity activity = host(content);
    RecyclerView.Adapter<?> rows = ((RecyclerView) activity.findViewById(R.id.broke_recycler_view)).getAdapter();
    waitFor(() -> rows.getItemCount() == 10);
    content.onLoadMore(null);
    waitFor(() -> rows.getItemCount() == 12);
    assertEquals(12, rows.getItemCount());
    content.onRefresh(null);
    waitFor(() -> rows.getItemCount() == 10);
    assertEquals(10, rows.getItemCount());
  }

  @Test
  public void emptyCategoryKeepsTheBannerShownAndAFailedLoadShowsTheFailedView() throws Exception {
    // category 3 holds only a private ask
    FragmentActivity activity = host(content("3", null));
    View banner = activity.findViewById(R.id.broke_banner_name);
    waitFor(banner::isShown);
    assertTrue(banner.isShown());
    assertFalse(activity.findViewById(R.id.loading_empty).isShown());

    cms.server.stop();
    FragmentActivity failed = host(content("1", null));
    View failedView = failed.findViewById(R.id.loading_failed);
    waitFor(failedView::isShown);
    assertTrue(failedView.isShown());
  }

  @Test
  public void mineListsOnlyTheSignedInMembersAsks() throws Exception {
    AccountEntity account = new AccountEntity();
    account.setMemberid("1001");
    AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    Intent intent = new Intent().putExtra("menuItem", menuItem("1", "城乡建设"));
    Activity activity = Robolectric.buildActivity(PoliticsMineActivity.class, intent).setup().get();
    RecyclerView list = activity.findViewById(R.id.broke_recycler_view);
    waitFor(() -> list.getChildCount() == 2);
    assertEquals("我的问政", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());
    assertEquals("社区医院周末是否开诊", text(activity.getWindow().getDecorView(), 0, R.id.broke_item_title));
    assertEquals("小区门口道路破损何时修复", text(activity.getWindow().getDecorView(), 1, R.id.broke_item_title));
    assertFalse(activity.findViewById(R.id.broke_banner_name).isShown());
  }

  @Test
  public void detailShowsTheAskWithReplyCountsAViewOpensCommentsAndMineAndFailsForAnUnknownAsk() throws Exception {
    BrokeItem item = new BrokeItem();
    item.setReportid("101");
    Intent intent = new Intent().putExtra("entity", item).putExtra("pageSource", "politics/x");
    Activity activity = Robolectric.buildActivity(PoliticsDetailActivity.class, intent).setup().get();
    TextView title = activity.findViewById(R.id.broke_detail_title);
    waitFor(() -> title.getText().length() > 0);
    assertEquals("小区门口道路破损何时修复", title.getText().toString());
    assertEquals("问政详情", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());
    assertEquals("已回复", ((TextView) activity.findViewById(R.id.broke_detail_status)).getText().toString());
    assertEquals("已安排施工队，本月底前完成修复。", ((TextView) activity.findViewById(R.id.broke_detail_reply)).getText().toString());
    // the detail's stat url counted one view (25 + 1): the next detail shows it
    Activity again = Robolectric.buildActivity(PoliticsDetailActivity.class, intent).setup().get();
    TextView info = again.findViewById(R.id.broke_detail_info);
    waitFor(() -> info.getText().toString().contains("阅读 26"));
    assertTrue(info.getText().toString().contains("阅读 26"));

    // comments: the first tap on the count loads it, the next opens the list of the ask's comments
    TextView count = activity.findViewById(R.id.bottom_comment_count);
    count.performClick();
    waitFor(() -> count.getText().toString().equals("评论 0"));
    assertEquals("评论 0", count.getText().toString());
    count.performClick();
    Intent comments = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewCommentListActitivy.class.getName(), comments.getComponent().getClassName());
    assertEquals("101", comments.getStringExtra(NewCommentListActitivy.SOURCE_ID));

    activity.findViewById(R.id.broke_detail_mine).performClick();
    Intent mine = shadowOf(activity).getNextStartedActivity();
    assertEquals(PoliticsMineActivity.class.getName(), mine.getComponent().getClassName());
    assertEquals("1", ((BrokeMenuEntity.BrokeMenuItem) mine.getSerializableExtra("menuItem")).getId());

    item.setReportid("999"); // no such ask
    Activity unknown = Robolectric.buildActivity(PoliticsDetailActivity.class, new Intent().putExtra("entity", item)).setup().get();
    View failed = unknown.findViewById(R.id.loading_failed);
    waitFor(failed::isShown);
    assertTrue(failed.isShown());
  }

  @Test
  public void bannerDetailShowsThePhoneText() {
    Intent intent = new Intent().putExtra("menuItem", menuItem("1", "城乡建设"));
    Activity activity = Robolectric.buildActivity(PoliticsBannerDetailActivity.class, intent).setup().get();
    assertEquals("城乡建设", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());
    assertEquals(activity.getString(R.string.politics_banner_phone),
        ((TextView) activity.findViewById(R.id.broke_banner_phone)).getText().toString());
  }

  @Test
  public void categoryDialogHandsThePickedPositionOnAndCloses() {
    Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AtomicInteger picked = new AtomicInteger(-1);
    PoliticsCategoryDialog dialog = new PoliticsCategoryDialog(activity, Arrays.asList(menuItem("1", "城乡建设"), menuItem("2", "教育医疗")))
        .setItemClickListener((pos, view) -> picked.set(pos));
    dialog.show();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = dialog.findViewById(R.id.rv_politics_category);
    assertEquals("教育医疗", ((TextView) list.getChildAt(1)).getText().toString());
    list.getChildAt(1).performClick();
    assertEquals(1, picked.get());
    assertFalse(dialog.isShowing());

    PoliticsCategoryDialog cancelled = new PoliticsCategoryDialog(activity, null);
    cancelled.show();
    cancelled.findViewById(R.id.tv_cancel).performClick();
    assertFalse(cancelled.isShowing());
  }
}
