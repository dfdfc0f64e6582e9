/*
 * Back-button handler for the web page. On four listed page titles, or when the web view has no
 * history, it closes the activity. Otherwise it steps the web view back and rebuilds nfcFlag,
 * menuId, the title and the top-bar state from the previous entry's URL.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebBackForwardList;

import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

class WebBackClickListener implements View.OnClickListener {

	final SalesPromotionActivity activity;
	
	WebBackClickListener(SalesPromotionActivity instance) {
		this.activity = instance;
	}

	public void onClick(View view) {
		if ("宠物圈".equals(activity.pageTitle) || "已购项圈".equals(activity.pageTitle)
				|| "赠送项圈".equals(activity.pageTitle)
				|| "个人信息".equals(activity.pageTitle)) {
			activity.finish();
		} else if (activity.webView.canGoBack()) {
			// The URL of the previous history entry is read before goBack. It then drives nfcFlag,
			// menuId, the title and the banner state.
			WebBackForwardList history = activity.webView.copyBackForwardList();
			String url = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
			if (url == null) {
				url = "";
			}
			activity.webView.goBack();
			// For a previous URL such as page?nfc=1&MenuID=12&banner=1, nfcFlag becomes "1",
			// menuId becomes "12" and the top bar is hidden; without nfc=1 the flag is "0".
			activity.nfcFlag = url.contains("nfc=1") ? "1" : "0";
			Map<String, String> params = UrlParamUtil.parseQueryMap(url);
			// Unlike ResultHandler, an absent or empty MenuID keeps the current menuId, and an
			// absent title keeps the current pageTitle and text.
			activity.menuId = TextUtils.isEmpty(params.get("MenuID")) ? activity.menuId
					: params.get("MenuID");
			if (!TextUtils.isEmpty(params.get("title"))) {
				try {
					activity.pageTitle = URLDecoder.decode(params.get("title"),
							"utf-8");
					activity.titleView.setText(activity.pageTitle);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// A null history URL was turned into "" above, which leaves the top bar unchanged.
			if (!TextUtils.isEmpty(url)) {
				if (url.contains("banner=1")) {
					activity.topView.setVisibility(View.GONE);
				} else {
					activity.topView.setVisibility(View.VISIBLE);
				}
			}
			Log.d(
					activity.logTag,
					"mWebView.goBack() = " + activity.webView.getUrl()
							+ "\nMenuId = " + activity.menuId + " NFC = "
							+ activity.nfcFlag + " TITLE = "
							+ activity.pageTitle);
		} else {
			activity.finish();
		}
	}

}
