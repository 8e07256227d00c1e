/*
 * Opens a screen that loads one web address under a title bar with a back button. start puts the
 * title and address into the intent under the keys "title" and "url", and onCreate reads them back
 * by the same keys, so the two must stay in step.
 */
package com.lormevio.keneng.module.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

/**
 * Shows one web page (an announcement's link) under a title bar.
 */
public final class WebViewActivity extends BaseActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Titlebar titleBar = (Titlebar) findCachedView(R.id.titleBar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setTitleColor(Color.parseColor("#000000"));
        titleBar.showBack();
        WebView webView = (WebView) findCachedView(R.id.webView);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // If the intent has no "url" extra, getStringExtra returns null here.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
