/*
 * Keeps local copies of four web resources used by article pages and serves them to a WebView.
 * initCache creates the WebRes folder under the app's files directory and starts a chain of
 * downloads. The chain fetches jquery.js, then mc.js, then article_v5.min.js, then the CSS, each
 * started from the previous file's success callback. interceptRequest matches request URLs against
 * the same resource URLs, built from the TemplateManager base, and answers with the stored file.
 * URLs that contain android_asset/ are answered with a bundled font instead.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.webkit.WebResourceResponse;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.utils.FlagUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebResCache {

    private static String getCssPath(Context context) {
        return context.getFilesDir() + "/" + "WebRes" + "/" + "article_v5.min.css";
    }

    private static void downloadCss(Context context) {
        final String filePath = getCssPath(context);
        CTMediaCloudRequest.getInstance().download(buildResUrl(context,
                "/assets/v2/output/article_v5.min.css"),
                filePath + ".tmp", new CmsBackgroundSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        FileUtils.rename(filePath + ".tmp", filePath);
                    }

                    // An empty failure handler ends the chain. Later files are not fetched until
                    // the next initCache, and copies already stored are kept.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    private static void downloadArticleJs(Context context) {
        final String filePath = getArticleJsPath(context);
        CTMediaCloudRequest.getInstance().download(buildResUrl(context,
                "/assets/v2/output/article_v5.min.js"),
                filePath + ".tmp", new CmsBackgroundSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        FileUtils.rename(filePath + ".tmp", filePath);
                        // The CSS is the last link; it starts only after the article script has
                        // been saved.
                        downloadCss(context);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    private static String getArticleJsPath(Context context) {
        return context.getFilesDir() + "/" + "WebRes" + "/" + "article_v5.min.js";
    }

    private static String getJqueryPath(Context context) {
        return context.getFilesDir() + "/" + "WebRes" + "/" + "jquery.js";
    }

    private static String getMcJsPath(Context context) {
        return context.getFilesDir() + "/" + "WebRes" + "/" + "mc.js";
    }

    private static void downloadJquery(Context context) {
        final String filePath = getJqueryPath(context);
        CTMediaCloudRequest.getInstance().download(buildResUrl(context,
                "/assets/v2/js/jquery.js"),
                filePath + ".tmp", new CmsBackgroundSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        FileUtils.rename(filePath + ".tmp", filePath);
                        downloadMcJs(context);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    private static void downloadMcJs(Context context) {
        final String filePath = getMcJsPath(context);
        CTMediaCloudRequest.getInstance().download(buildResUrl(context,
                "/assets/js/mc.js"),
                filePath + ".tmp", new CmsBackgroundSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        FileUtils.rename(filePath + ".tmp", filePath);
                        downloadArticleJs(context);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    public static void initCache(Context context) {
        // Creates the folder so the download targets have a parent directory.
        File dirFile = new File(context.getFilesDir() + "/" + "WebRes");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The application context is passed down the whole chain, so the callbacks that run later
        // do not hold the caller's context.
        downloadJquery(context.getApplicationContext());
    }

    private static String buildResUrl(Context context, final String path) {
        return TemplateManager.getResUrl(context) + path;
    }

    private static WebResourceResponse createResponse(String mimeType, String encoding, String
            filePath) {
        try {
            return new WebResourceResponse(mimeType, encoding, new FileInputStream(filePath));
        } catch (Exception e) {
            return null;
        }
    }

    public static WebResourceResponse interceptRequest(Context context, String url) {
        WebResourceResponse response = null;
        // The check uses contains, so a request with extra query text after the path still
        // matches, as long as its base equals the one used for the download.
        if (url.contains(buildResUrl(context, "/assets/v2/js/jquery.js"))) {
            response = createResponse("text/javascript", "UTF-8", getJqueryPath(context));
        } else if (url.contains(buildResUrl(context, "/assets/js/mc.js"))) {
            response = createResponse("text/javascript", "UTF-8", getMcJsPath(context));
        } else if (url.contains(buildResUrl(context, "/assets/v2/output/article_v5.min.js"))) {
            response = createResponse("text/javascript", "UTF-8", getArticleJsPath(context));
        } else if (url.contains(buildResUrl(context, "/assets/v2/output/article_v5.min.css"))) {
            response = createResponse("text/css", "UTF-8", getCssPath(context));
        } else if (url.contains("android_asset/")) {
            AssetManager assetManager = context.getAssets();
            try {
                InputStream inputStreamAssets = assetManager
                        .open(FlagUtils.isFlagEnabled(context) ? "fonts/AlmasSoftTuzTom.ttf" :
                                "fonts/SourceHanSerifCN-Regular.otf");
                response = new WebResourceResponse("application/x-font-ttf", "UTF-8",
                        inputStreamAssets);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
