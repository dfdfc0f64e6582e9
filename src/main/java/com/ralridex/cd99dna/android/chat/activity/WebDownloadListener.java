/*
 * Instead of downloading inside the WebView, each download request fires an ACTION_VIEW intent for
 * its URL; user agent, MIME type and size are ignored. If no app can handle the URL, startActivity
 * throws ActivityNotFoundException.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on the result page is handed to the system (browser or download app).
 */
class WebDownloadListener implements DownloadListener {
    final Activity activity;

    WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
