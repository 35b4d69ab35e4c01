/*
 * Runs CTMediaCloudRequest against the server of the TestCms rule and checks what reaches the
 * subscribers. A live-list page must arrive parsed on the main thread. Three kinds of failure must
 * reach onFailure: a handler refusal, HTTP 404 from a wrong base URL, and a closed port. A
 * download must be written to disk, with its callback run off the main thread. Every callback
 * appends to the shared results list, and await polls that list while idling the main looper, so
 * assertions read results by position in call order.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {
  @Rule public TestCms cms = new TestCms();
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Shared by all callbacks: onSuccess adds two entries (the value, then whether it ran on the
   * main looper) and onFailure adds one, so the indexes below count entries, not calls.
   */
  private final List<Object> results = new ArrayList<>();

  /** Records what reaches the subscriber and whether it came on the main thread. */
  private <T> CmsSubscriber<T> recorder() {
    return new CmsSubscriber<T>(context) {
      @Override public void onSuccess(T t) { results.add(t); results.add(Looper.myLooper() == Looper.getMainLooper()); }
      @Override public void onFailure(String message) { results.add("failed: " + message); }
    };
  }

  private void await(int count) throws InterruptedException {
    // Polls for up to 5 s, idling the main looper each round, since main-looper callbacks run only
    // when Robolectric's looper is idled. On timeout it just returns, and the following get fails.
    for (long end = System.currentTimeMillis() + 5000; results.size() < count && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  @Test
  public void liveListPageIsParsedAndDeliveredOnTheMainThread() throws Exception {
    CTMediaCloudRequest.getInstance().liveList(2, 20, LiveListEntity.class, recorder());
    await(2);
    LiveListEntity page = (LiveListEntity) results.get(0);
    assertEquals(2, page.getLists().size()); // 22 seeded items, 20 a page
    assertEquals("live21", page.getLists().get(0).getContentid());
    assertEquals(0, page.getLists().get(0).getLive_is_start()); // starts in 2099
    assertFalse(page.isNextpage());
    // The second entry is the main-thread flag the recorder adds after the page.
    assertEquals(true, results.get(1));
  }

  @Test
  public void refusalHttpErrorAndNoConnectionReachOnFailure() throws Exception {
    // The handler throws, so the server answers with state false and the exception's message,
    // which arrives as onFailure's text.
    cms.server.register("liveList", params -> { throw new Exception("page " + params.get("page") + " refused"); });
    CTMediaCloudRequest.getInstance().liveList(3, 20, LiveListEntity.class, recorder());
    await(1);
    assertEquals("failed: page 3 refused", results.get(0));
    AppConfig.setCmsBaseUrl(cms.server.getBaseUrl() + "/nowhere"); // no such method: HTTP 404
    CTMediaCloudRequest.getInstance().liveList(1, 20, LiveListEntity.class, recorder());
    await(2);
    assertTrue(results.get(1).toString().startsWith("failed: HTTP 404"));
    // Binding port 0 takes a free port, and closing it at once leaves a port nothing listens on,
    // so the next request cannot connect.
    try (ServerSocket closed = new ServerSocket(0)) {
      AppConfig.setCmsBaseUrl("http://localhost:" + closed.getLocalPort());
    }
    CTMediaCloudRequest.getInstance().liveList(1, 20, LiveListEntity.class, recorder());
    await(3);
    // Only the prefix is checked, since the connection error's text is not fixed.
    assertTrue(results.get(2).toString().startsWith("failed: "));
  }

  @Test
  public void downloadWritesTheFileAndCallsBackOffTheMainThread() throws Exception {
    File target = new File(context.getFilesDir(), "mc.js");
    // CmsBackgroundSubscriber, unlike the recorder's CmsSubscriber, is expected to call back off
    // the main thread, with the target path as its value.
    CTMediaCloudRequest.getInstance().download(AppConfig.getCmsBaseUrl() + "/assets/js/mc.js", target.getPath(),
        new CmsBackgroundSubscriber(context) {
          @Override public void onSuccess(Object path) { results.add(path); results.add(Looper.myLooper() == Looper.getMainLooper()); }
          @Override public void onFailure(String message) { results.add("failed: " + message); }
        });
    await(2);
    assertEquals(target.getPath(), results.get(0));
    assertEquals(false, results.get(1));
    assertTrue(target.length() > 0);
  }
}
