/*
 * Keeps link navigation inside the WebView: every requested URL is loaded into the same view, and
 * returning true stops the default handling.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final CheckTaskActivity activity;

    WebPageClient(CheckTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
