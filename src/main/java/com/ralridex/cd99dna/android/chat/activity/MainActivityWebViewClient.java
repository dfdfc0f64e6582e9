/*
 * Keeps every link inside MainActivity's WebView: each requested URL is loaded in the same view,
 * and true is returned so the WebView does no navigation of its own.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在当前WebView中打开链接
 */
class MainActivityWebViewClient extends WebViewClient
{
	final MainActivity activity;
	
	MainActivityWebViewClient(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
