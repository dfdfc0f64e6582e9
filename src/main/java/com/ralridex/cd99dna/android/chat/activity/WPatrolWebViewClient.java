/*
 * Keeps page loads inside the patrol web view and turns one kind of link into an image pick. The
 * activity parses the query of every clicked URL. When any parameter value equals ChangePicForWP,
 * the Guid and LogId parameters are saved on the activity for PhotoUploadTask, and an image
 * content chooser starts with request code 8. The URL is loaded either way. The web view is shown
 * when a page starts and hidden, with a toast, after a load error.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Map;

class WPatrolWebViewClient extends WebViewClient {
	final WPatrolLogActivity activity;

	WPatrolWebViewClient(WPatrolLogActivity wpatrollogactivity) {
		activity = wpatrollogactivity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("MainActivity", (new StringBuilder()).append("url = ").append(url)
				.toString());
		Map<String, String> map = activity.parseQuery(url);
		for (String key : map.keySet()) {
			String value = map.get(key);
			if ("ChangePicForWP".equals(value)) {
				activity.label = map.get("Guid");
				activity.logId = map.get("LogId");
				Log.d("MainActivity", (new StringBuilder()).append("GuidKey = ").append(activity.label).toString());
				Log.d("MainActivity", (new StringBuilder()).append("LogId = ").append(activity.logId).toString());
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction("android.intent.action.GET_CONTENT");
				// If several parameters equal ChangePicForWP, a chooser is started once for each
				// match.
				activity.startActivityForResult(intent, 8);
			}
		}
		view.loadUrl(url);
		return true;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.webView.setVisibility(View.VISIBLE);
	}

	public void onReceivedError(WebView webview, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(webview, errorCode, description, failingUrl);
		Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5", Toast.LENGTH_SHORT).show();
		activity.webView.setVisibility(View.GONE);
	}
}
