/*
 * WebView client for the repair list that loads every tapped link in the same WebView through an
 * explicit loadUrl, then returns true to mark the URL as handled.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RepairListWebViewClient extends WebViewClient

{

    final RepairListActivity activity;



    RepairListWebViewClient(RepairListActivity pActivity) {

        activity = pActivity;

    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);

        return true;

    }

}
