/*
 * Robolectric test of the web resource cache used by article pages. Before initCache it intercepts
 * nothing. After the downloads, it serves three scripts and one stylesheet from files under the
 * app's files directory, each with its MIME type, and returns null for other URLs. It answers the
 * article font URL with the font asset for the current language.
 */
package com.drabetro.cloud.helper;

import static com.drabetro.cloud.tiktok.TikTokActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.webkit.WebResourceResponse;
import com.drabetro.cloud.TestCms;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.utils.FlagUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebResCacheTest {
  @Rule public TestCms cms = new TestCms();
  private final Context context = RuntimeEnvironment.getApplication();

  private String intercepted(String path) throws Exception {
    // Adds a version query to check that a query string does not stop a cached resource from
    // matching. The \A delimiter makes next() return the whole stream as one token.
    WebResourceResponse response = WebResCache.interceptRequest(context, TemplateManager.getResUrl(context) + path + "?v=2");
    return response.getMimeType() + " " + new java.util.Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
  }

  @Test
  public void theFourResourcesAreDownloadedInTurnAndServedFromTheCache() throws Exception {
    String jqueryUrl = TemplateManager.getResUrl(context) + "/assets/v2/js/jquery.js";
    assertNull(WebResCache.interceptRequest(context, jqueryUrl)); // not cached yet
    WebResCache.initCache(context);
    File css = new File(context.getFilesDir(), "WebRes/article_v5.min.css"); // the last of the chain
    // Waiting for the last file of the chain means all four downloads are done, since they run in
    // turn.
    await(css::exists);
    // Each served body must match the stub server's file byte for byte.
    for (String path : new String[] {"/assets/v2/js/jquery.js", "/assets/js/mc.js", "/assets/v2/output/article_v5.min.js"}) {
      assertEquals("text/javascript " + new String(Files.readAllBytes(Paths.get("stubs/cms" + path)), StandardCharsets.UTF_8),
          intercepted(path));
    }
    assertEquals("text/css " + new String(Files.readAllBytes(Paths.get("stubs/cms/assets/v2/output/article_v5.min.css")),
        StandardCharsets.UTF_8), intercepted("/assets/v2/output/article_v5.min.css"));
    assertNull(WebResCache.interceptRequest(context, "https://example.org/other.js"));
    String font = "file:///android_asset/fonts/article.ttf"; // the article font of the language
    // Font streams are compared by their available() length. The default language gets the Source
    // Han Serif asset; after switching to Uyghur, the same URL gets a different font.
    assertEquals(context.getAssets().open("fonts/SourceHanSerifCN-Regular.otf").available(),
        WebResCache.interceptRequest(context, font).getData().available());
    FlagUtils.setLanguage(context, "ug");
    assertEquals(context.getAssets().open("fonts/AlmasSoftTuzTom.ttf").available(),
        WebResCache.interceptRequest(context, font).getData().available());
  }
}
