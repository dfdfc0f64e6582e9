/*
 * Keeps navigation inside the inspection WebView: every requested URL is loaded into the same
 * view, and returning true tells WebView the request was handled here.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InspectionWebViewClient extends WebViewClient {
    final InspectionActivity activity;

    InspectionWebViewClient(InspectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
