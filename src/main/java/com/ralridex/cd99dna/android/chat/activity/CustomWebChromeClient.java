/*
 * WebView chrome client that logs when page content enters custom full-screen view mode and routes
 * HTML file-input requests to the activity's image picker.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralridex.cd99dna.android.chy.util.Logger;

class CustomWebChromeClient extends WebChromeClient {
	final SalesPromotionActivity activity;

	CustomWebChromeClient(SalesPromotionActivity instance) {
		this.activity = instance;
	
	}

	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		Logger.debug("onShowCustomView execute");
	}

	@Deprecated
	public void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback callback) {
		super.onShowCustomView(view, requestedOrientation, callback);
		Logger.debug("onShowCustomView execute");
	}

	/**
	 * The callback is kept on the activity and true is returned, so WebView waits for the activity
	 * to deliver the chosen URIs, or null, through filePathCallback later.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		activity.filePathCallback = filePathCallback;
		activity.chooseImage(filePathCallback);
		return true;
	}
}
