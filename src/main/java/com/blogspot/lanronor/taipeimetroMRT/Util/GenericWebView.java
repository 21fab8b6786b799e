/*
 * Activity that fills its screen with a JavaScript-enabled WebView and loads the address from the
 * WEBURL extra; a plain WebViewClient makes links open inside the view.
 */
package com.blogspot.lanronor.taipeimetroMRT.Util;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the WEBURL extra in a WebView.
 */
public class GenericWebView extends AppCompatActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("WEBURL"));
    }
}
