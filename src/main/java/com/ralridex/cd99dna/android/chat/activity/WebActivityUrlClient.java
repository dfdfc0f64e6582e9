/*
 * WebViewClient for WebActivity that claims every link by returning true, so the WebView never
 * follows one itself. Each URL is first passed to activity.loadVerifyPage for its parameter map
 * and then routed one of three ways. action=webview may close the activity. action=twobar opens
 * CaptureforInp with the engineer's user id in a UserId extra. Anything else is loaded into the
 * same view.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralridex.cd99dna.android.chy.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

class WebActivityUrlClient extends WebViewClient {
    final WebActivity activity;

    WebActivityUrlClient(WebActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String strRequestValue;
        Log.d("MainActivity", "shouldOverrideUrlLoading url = " + url);
        Map<String, String> requestParams = activity.loadVerifyPage(url);
        // This check comes before action=twobar, so a URL carrying both takes this branch; with an
        // empty parameter map the loop body never runs and nothing happens.
        if (url.contains("action=webview")) {
            for (String key : requestParams.keySet()) {
                strRequestValue = requestParams.get(key);
                System.out.println("strRequestValue = " + strRequestValue);
                String message1 = requestParams.get("message");
                System.out.println("message = " + message1);
                String turnoffValue = requestParams.get("turnoff");
                if ("on".equals(turnoffValue)) {
                    String message = requestParams.get("message");
                    try {
                        // If decoding fails, the still-encoded message is kept; a missing message
                        // leaves cacheKey null.
                        if (message != null) message = URLDecoder.decode(message, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MyApplication.cacheKey = message;
                    activity.finish();
                }
            }
        } else if (url.contains("action=twobar")) {
            Intent in;
            in = new Intent(activity, CaptureforInp.class);
            Bundle bundle = new Bundle();
            strRequestValue = activity.engineerUid;
            bundle.putString("UserId", strRequestValue);
            in.putExtras(bundle);
            activity.startActivity(in);
        } else {
            view.loadUrl(url);
            System.out.println("url = " + url);
        }
        return true;
    }

}
