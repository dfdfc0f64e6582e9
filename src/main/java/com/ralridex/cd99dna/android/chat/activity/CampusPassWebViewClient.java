/*
 * Intercepts every link in CampusPassActivity's WebView. A TwoBarcode link opens the campus QR
 * scanner with the current menu and user. Any other URL is loaded in the same view after its
 * userId parameter is forced to the activity's userId.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.util.Map;

class CampusPassWebViewClient extends WebViewClient {

    final CampusPassActivity activity;

    CampusPassWebViewClient(CampusPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("MainActivity", "url = " + url);
        if (url.contains("phone://TwoBarcode")) {
            Intent intent = new Intent(activity, CaptureforCampusActivity.class);
            intent.putExtra("MenuId", activity.menuId);
            intent.putExtra("UserID", activity.userId);
            activity.startActivity(intent);
        } else {

            // Example: with userId "42", ...?userId=0 becomes ...?userId=42; this is skipped when
            // the activity has no userId.
            if (url.contains("userId=0") && !TextUtils.isEmpty(activity.userId)) {
                url = url.replace("userId=0", "userId=" + activity.userId);
                Log.d("MainActivity", "url2 = " + url);
            }

            Map urlParams = UrlParamUtil.parseQueryMap(url);
            String urlUserId = (String) urlParams.get("userId");
            Log.d("MainActivity", "urlUserId = " + urlUserId);
            // A second pass catches other ids, e.g. userId=7 is replaced by userId=42; it runs
            // only when the query has a userId key.
            if (urlUserId != null && !urlUserId.equals(activity.userId)
                    && !TextUtils.isEmpty(activity.userId)) {
                url = url.replace("userId=" + urlUserId, "userId=" + activity.userId);
                Log.d("MainActivity", "url3 = " + url);
            }

            view.loadUrl(url);

        }
        return true; // 作用是实现之在自己的WebView中跳转，不打开外部链接
    }
}
