/*
 * Keeps every link inside the same WebView. When a URL carries "action=webview" and turnoff is
 * "on", it stores the URL-decoded message in MyApplication.cacheKey and finishes the
 * LoadForCapture screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralridex.cd99dna.android.chy.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * WebView加载监听器
 */
class CaptureWebViewClient extends WebViewClient
{
	final LoadForCapture capture;

	CaptureWebViewClient(LoadForCapture capture)
	{
		super();
		this.capture = capture;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// The URL is loaded here and the method returns true, so the link opens in this WebView
		// rather than being handled elsewhere.
		view.loadUrl(url);
		Map<String, String> myUrl = capture.parseQuery(url);
		if (url.contains("action=webview"))
		{
			for (String strRequestName : myUrl.keySet())
			{
				String strRequestValue = myUrl.get(strRequestName);
				System.out.println("strRequestValue = " + strRequestValue);
				System.out.println("message = " + myUrl.get("message"));
				if ("on".equals(myUrl.get("turnoff")))
				{// turnoff值为on的时候，关闭页面
					String message = myUrl.get("message");
					try
					{
						// A decoding failure keeps the raw message, and a missing message stores
						// null.
						if (message != null) message = URLDecoder.decode(message, "utf-8");// webview返回了一个字符串，这个字符串需要解码
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					MyApplication.cacheKey = message;
					capture.finish();
				}
			}
		}
		return true;
	}
}
