/*
 * WebViewClient for WebMtActivity that keeps navigation in place: each clicked link is loaded into
 * the same WebView, and true marks it as handled.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebMtUrlClient extends WebViewClient {
    final WebMtActivity activity;

    WebMtUrlClient(WebMtActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
