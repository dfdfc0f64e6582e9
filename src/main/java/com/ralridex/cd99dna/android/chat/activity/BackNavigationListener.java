/*
 * Handles the back button of IntelligentControlActivity. On four fixed page titles it closes the
 * activity. Otherwise it steps the WebView back one history entry and updates the activity's
 * shared state from that entry's URL: nfcFlag, menuId, pageTitle and the header's visibility. When
 * there is no history left, it closes the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 返回键监听器
 */
class BackNavigationListener implements View.OnClickListener
{
	final IntelligentControlActivity activity;

	BackNavigationListener(IntelligentControlActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onClick(View v)
	{
		if ("宠物圈".equals(activity.pageTitle) || "已购项圈".equals(activity.pageTitle)
                || "赠送项圈".equals(activity.pageTitle) || "个人信息".equals(activity.pageTitle))
		{
			activity.finish();
		}
		else
		{
			if (activity.webView.canGoBack())
			{
				WebBackForwardList backList = activity.webView.copyBackForwardList();
				// This reads from a history copy taken before goBack, so the current index minus
				// one is the entry about to be shown; canGoBack guarantees that entry exists.
				String webUrl = backList.getItemAtIndex(backList.getCurrentIndex() - 1).getUrl();
				activity.webView.goBack();
				// This is a plain substring test, so "nfc=10" also sets the flag to "1".
				activity.nfcFlag = webUrl.contains("nfc=1") ? "1" : "0";

				Map<String, String> paramMap = UrlParamUtil.parseQueryMap(webUrl);// 获取链接中的参数
				// 链接中带有MenuID时使用该值
				activity.menuId = TextUtils.isEmpty(paramMap.get("MenuID")) ? activity.menuId : paramMap
						.get("MenuID");

				// 链接中带有title时更新标题
				if (!TextUtils.isEmpty(paramMap.get("title")))
				{
					try
					{
						// If decoding fails, the old pageTitle and title text are kept.
						activity.pageTitle = URLDecoder.decode(paramMap.get("title"), "utf-8");
						activity.titleView.setText(activity.pageTitle);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

				}

				// 获取是否隐藏头部,1为隐藏，空或者其他为显示
				if (!TextUtils.isEmpty(webUrl))
				{
					// Only this exact substring hides the header; a URL with no banner parameter
					// shows it.
					if (webUrl.contains("banner=1"))
					{
						activity.topView.setVisibility(View.GONE);// 隐藏标题
					}
					else
					{
						activity.topView.setVisibility(View.VISIBLE);// 显示标题
					}
				}

				Logger.log("mWebView.goBack() = " + activity.webView.getUrl()
						+ "\nMenuId = " + activity.menuId + " NFC = "
						+ activity.nfcFlag + " TITLE = " + activity.pageTitle);
			}
			else
			{
				activity.finish();
			}
		}
	}
}
