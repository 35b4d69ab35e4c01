/*
 * Shows one web page under a title bar and lets the user share its address. initData reads the
 * address, title and share flag from the launching intent, initView applies them to the title
 * view, the share button and a WebView, and a tap on the share button hands the address to the
 * system chooser as plain text. Callers pass the address under "url", or under "newspapers" when
 * they also set isNewspapers.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * A web page under a title: extras title, url, or newspapers when isNewspapers; isShareVisi (default
 * true) shows a share action for the page's address.
 */
public class LinkActivity extends BaseActivity {
    private String url;
    private String title;
    private boolean shareVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With isNewspapers true the address is read from "newspapers" and "url" is ignored; url
        // stays null if the chosen key is missing.
        url = intent.getStringExtra(intent.getBooleanExtra("isNewspapers", false) ? "newspapers" : "url");
        title = intent.getStringExtra("title");
        // Defaults to true, so a caller that omits the extra still gets the share button.
        shareVisible = intent.getBooleanExtra("isShareVisi", true);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        TextView share = findView(R.id.title_right);
        share.setText(R.string.share);
        share.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
        // The activity itself listens, and share is the only view wired to it, so onClick does not
        // check which view was tapped.
        share.setOnClickListener(this);
        WebView webView = findView(R.id.link_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links open inside this WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Shares the page address, not the title, as plain text under EXTRA_TEXT.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
