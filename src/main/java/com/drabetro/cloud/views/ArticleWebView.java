/*
 * Shows HTML with JavaScript enabled, and passes every resource request through
 * WebResCache.interceptRequest before the WebView fetches it. loadHtml supplies the base URL that
 * relative links in the HTML resolve against.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.cloud.helper.WebResCache;

/** Shows an article's HTML; the article's web resources come from WebResCache when it holds them. */
public class ArticleWebView extends WebView {

    public ArticleWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When this returns null, the WebView loads the resource from the network as
                // usual.
                return WebResCache.interceptRequest(getContext(), request.getUrl().toString());
            }
        });
    }

    public void loadHtml(String baseUrl, String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }
}
