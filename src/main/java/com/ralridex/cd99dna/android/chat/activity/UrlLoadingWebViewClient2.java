package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingWebViewClient2 extends WebViewClient

{

    final RepairListActivity activity;



    UrlLoadingWebViewClient2(RepairListActivity pActivity) {

        activity = pActivity;

    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);

        return true;

    }

}
