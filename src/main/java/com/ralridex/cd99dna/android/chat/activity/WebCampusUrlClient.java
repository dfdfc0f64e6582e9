/*
 * WebViewClient for WebforCampusActivity that loads each clicked link into the same WebView and
 * returns true, so no link is handed to an outside browser.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebCampusUrlClient extends WebViewClient {
    final WebforCampusActivity activity;

    WebCampusUrlClient(WebforCampusActivity activity) {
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
