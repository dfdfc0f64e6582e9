/*
 * Sends every navigation back into the same WebView through loadUrl and returns true, so the
 * WebView never hands a link to another app.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WelfareWebViewClient extends WebViewClient {

    final WelfareActivity activity;

    WelfareWebViewClient(WelfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
