/*
 * Checks three parts of ConsultNewItemUtils: the right-picture row holder it creates and binds,
 * the text and colour for each audit status, and which detail screen openConsultDetail starts. A
 * test CMS server, held as a JUnit rule, supplies the title and content that the opened detail
 * screens load by content id. Each bind is followed by a looper idle so that the bottom bar's
 * layout rules are settled before they are read.
 */
package com.drabetro.cloud.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.utils.ConsultNewItemUtils;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.wondertek.cj_yun.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsultNewItemUtilsTest {
  /**
   * Held as a rule so JUnit applies it around each test; the detail screens opened below read
   * their data from it.
   */
  @Rule public TestCms cms = new TestCms();

  /**
   * Built once per test, since JUnit creates a new instance of the class for each test method.
   */
  private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

  private static ConsultNewsItem item(String contentId, int politicsType, String title, String thumb) {
    ConsultNewsItem item = new ConsultNewsItem();
    item.setContentid(contentId);
    item.setPolitics_type(politicsType);
    item.setTitle(title);
    item.setThumb(thumb);
    // Audit status 2 gives the status text asserted in the first test, the third entry of the
    // table in the status test.
    item.setAudit_status(2);
    item.setPublished("2025-03-06 16:45");
    return item;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Binds, lets layout run, then returns the bottom bar's RelativeLayout rule array indexed by
   * verbs such as LEFT_OF and BELOW; 0 means the rule is unset and any other value is the anchor
   * view's id.
   */
  private int[] bind(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, ConsultNewsItem item) {
    ConsultNewItemUtils.bindRightPicHolder(holder, item);
    idle();
    View bottom = holder.itemView.findViewById(R.id.consult_news_item_bottom);
    return ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).getRules();
  }

  @Test
  public void rowShowsTheItemAndPlacesTheBarByThePictureAndTheTitleLines() {
    FrameLayout parent = new FrameLayout(host);
    host.setContentView(parent);
    RecyclerViewWithHeaderFooter.RecyclerViewHolder holder = ConsultNewItemUtils.createRightPicViewHolder(parent, 0);
    parent.addView(holder.itemView);
    idle();

    // A short title with a picture keeps the bar to the left of the picture, with no BELOW rule.
    int[] rules = bind(holder, item("1", 1, "短标题", "http://localhost/1.png"));
    assertEquals("短标题", ((TextView) holder.itemView.findViewById(R.id.consult_news_item_top)).getText().toString());
    assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.consult_news_item_right_pic).getVisibility());
    assertEquals("处理中", ((TextView) holder.itemView.findViewById(R.id.consult_item_status)).getText().toString());
    assertEquals("2025-03-06 16:45", ((TextView) holder.itemView.findViewById(R.id.consult_item_time)).getText().toString());
    assertEquals(R.id.consult_news_item_right_pic, rules[RelativeLayout.LEFT_OF]);
    assertEquals(0, rules[RelativeLayout.BELOW]);

    // A five-line title is cut to 3 lines, and the bar moves below the picture instead of beside
    // it.
    rules = bind(holder, item("1", 1, "第一行\n第二行\n第三行\n第四行\n第五行", "http://localhost/1.png"));
    assertEquals(3, ((TextView) holder.itemView.findViewById(R.id.consult_news_item_top)).getLineCount()); // clear of the bar
    assertEquals(R.id.consult_news_item_right_pic, rules[RelativeLayout.BELOW]);
    assertEquals(0, rules[RelativeLayout.LEFT_OF]);

    // An empty thumb hides the picture, and the bar then sits below the title instead of being
    // aligned to the parent's bottom.
    rules = bind(holder, item("1", 1, "没有图", ""));
    assertEquals(View.GONE, holder.itemView.findViewById(R.id.consult_news_item_right_pic).getVisibility());
    assertEquals(R.id.consult_news_item_top, rules[RelativeLayout.BELOW]);
    assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
  }

  @Test
  public void everyAuditStatusHasItsTextAndColour() {
    // Statuses 0 to 7 each have their own text and colour, and -1, outside that range, gets the
    // same text and colour as 7. getAuditStatusText and setStatusStyle must agree for every
    // status.
    String[] texts = {"待审核", "已审核", "处理中", "已办结", "不予处理", "已转办", "已回复", "待处理", "待处理"};
    int[] colours = {0xffff7056, 0xff21cc9d, 0xffffbf00, 0xffaaaaaa, 0xffff7056, 0xff21cc9d, 0xff21cc9d, 0xff999999, 0xff999999};
    int[] statuses = {0, 1, 2, 3, 4, 5, 6, 7, -1};
    TextView tag = new TextView(host);
    for (int i = 0; i < statuses.length; i++) {
      assertEquals(texts[i], ConsultNewItemUtils.getAuditStatusText(host, statuses[i]));
      ConsultNewItemUtils.setStatusStyle(host, tag, statuses[i]);
      assertEquals(texts[i], tag.getText().toString());
      assertEquals("status " + statuses[i], colours[i], tag.getCurrentTextColor());
    }
  }

  /**
   * Opens the detail from a plain View and checks the started intent's class and contentId. It
   * then starts that activity and idles for up to 5 seconds until the title arrives from the
   * server.
   */
  private Activity openDetail(ConsultNewsItem item, Class<? extends Activity> expected) {
    ConsultNewItemUtils.openConsultDetail(host, item, new View(host));
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    assertEquals(item.getContentid(), intent.getStringExtra("contentId"));
    Activity detail = Robolectric.buildActivity(expected, intent).setup().get();
    TextView title = detail.findViewById(R.id.consult_detail_title);
    for (long end = System.currentTimeMillis() + 5000; title.length() == 0 && System.currentTimeMillis() < end; ) {
      idle();
    }
    return detail;
  }

  @Test
  public void politicsType2OpensThePoaDetailAndOthersTheConsultDetailWithTheServersItem() {
    // Type 2 opens POAConsultDetailActivity and type 1 opens ConsultTwoDetailActivity. The items
    // are sent with empty titles, so the titles checked here can only come from the server's
    // records for ids 501 and 502.
    Activity poa = openDetail(item("501", 2, "", ""), POAConsultDetailActivity.class);
    assertEquals("新办营业执照需要哪些材料", ((TextView) poa.findViewById(R.id.consult_detail_title)).getText().toString());
    assertEquals("已回复", ((TextView) poa.findViewById(R.id.consult_detail_status)).getText().toString());
    // The loading view must be gone once the detail has loaded.
    assertEquals(View.GONE, poa.findViewById(R.id.loading_view).getVisibility());

    Activity consult = openDetail(item("502", 1, "", ""), ConsultTwoDetailActivity.class);
    assertEquals("社区老年食堂什么时候开放", ((TextView) consult.findViewById(R.id.consult_detail_title)).getText().toString());
    assertEquals("听说社区要建老年食堂，请问什么时候开放，怎么报名？",
        ((TextView) consult.findViewById(R.id.consult_detail_content)).getText().toString());
  }
}
