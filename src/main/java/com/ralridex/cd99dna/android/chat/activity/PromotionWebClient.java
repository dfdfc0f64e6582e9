package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

class PromotionWebClient extends WebViewClient {

	final SalesPromotionActivity host;

	PromotionWebClient(SalesPromotionActivity activity) {
		host = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (host.loadingDialog6 != null) {
			host.loadingDialog6.dismiss();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (host.loadingDialog6 != null) {
			host.loadingDialog6.dismiss();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d(host.logTag, "url = " + url + " UserID = " + host.userId);
		// The keyboard mode is reset on every navigation. A URL containing IsKeyboardTop resizes
		// the window above the keyboard, and any other URL pans it.
		if (url.contains("IsKeyboardTop")) {
			host.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			host.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		if (url.startsWith("http://m.promo")) {
			// nfc=1 anywhere in the URL sets nfcFlag to 1, and any other promotion URL sets it to
			// 0.
			host.nfcFlag = url.contains("nfc=1") ? "1" : "0";
			Map<String, String> params = UrlParamUtil.parseQueryMap(url);
			// MenuID replaces the stored menu id only when present and non-empty, so later pages
			// without it keep the last one.
			host.menuId = TextUtils.isEmpty(params.get("MenuID")) ? host.menuId
					: params.get("MenuID");
			try {
				// The title arrives URL-encoded and is decoded as UTF-8 for the title bar. An
				// absent or empty title leaves the previous one.
				if (!TextUtils.isEmpty(params.get("title"))) {
					host.pageTitle = URLDecoder.decode(params.get("title"),
							"utf-8");
					host.titleView.setText(host.pageTitle);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (url.contains("banner=1")) {
				host.topView.setVisibility(View.GONE);
			} else {
				host.topView.setVisibility(View.VISIBLE);
			}
			view.loadUrl(url);
		} else if (url.contains("phone://share")) {
			String mShareURL = "";
			try {
				// The whole share URL is decoded before it is split into values. If decoding
				// fails, an empty string is parsed instead.
				mShareURL = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.log("mShareURL : " + mShareURL);
			Map<String, String> mShareMapQuery = UrlParamUtil
					.parseQueryParamsSplit(mShareURL);
			final String title = mShareMapQuery.get("shareTitle");// 标题
			final String content = mShareMapQuery.get("shareContent");// 内容
			final String shareUrl = mShareMapQuery.get("shareUrl");
			String mediaType = mShareMapQuery.get("mediaType");
			String shareImage = mShareMapQuery.get("shareImage");
			String musicFileUrl = mShareMapQuery.get("musicFileUrl");
			String playUrl = mShareMapQuery.get("playUrl");
			final String imageUrl = mShareMapQuery.get("picImage");

			Logger.log(mShareMapQuery.keySet().toString());
			Logger.log(mShareMapQuery.values().toString());

			// The share SDK is initialised with the host right before each share. shareUrl serves
			// as title link, url, site and site URL, and content serves as both text and comment.
			ShareSDK.initSDK(host);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			// 标题
			oks.setTitle(title);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(shareUrl);
			// text是分享文本
			oks.setText(content);
			Logger.log("picImage : " + imageUrl);
			Logger.log("shareUrl : " + shareUrl);
			// imageUrl是图片的网络路径
			oks.setImageUrl(imageUrl);
			oks.setUrl(shareUrl);
			// comment是对这条分享的评论
			oks.setComment(content);
			oks.setSite(shareUrl);
			oks.setSiteUrl(shareUrl);
			// ShareCallback overrides these values for the SinaWeibo platform only.
			oks.setShareContentCustomizeCallback(new ShareCallback(this, title, content, shareUrl, imageUrl));
			// 启动分享GUI
			oks.show(host);
		} else if (url.contains("phone://phoneClearCache")) {
 			host.clearWebViewCache();
		} else if (url.contains("phone://call")) {
			String[] callParts = url.split("num=");
			if (callParts.length > 1) {
				Intent nStartCallPhone = new Intent();
				nStartCallPhone.setAction(Intent.ACTION_DIAL);
				nStartCallPhone.setData(Uri.parse("tel:" + callParts[1]));
				Logger.log(callParts[1]);
				host.startActivity(nStartCallPhone);
			}
		} else if (url.contains("phone://sms")) {
			// content defaults to empty and is URL-decoded as UTF-8. ACTION_SENDTO with an smsto:
			// URI opens the messaging app with that body prefilled.
			Map<String, String> mMapQuery = UrlParamUtil
					.parseAllQueryParams(url);
			final String sendToNumber = mMapQuery.get("num");
			String content = "";
			try {
				if (mMapQuery.get("content") != null) {
					content = URLDecoder.decode(mMapQuery.get("content"), "utf-8");// 内容
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.log(sendToNumber + " " + content);
			Uri smsToUri = Uri.parse("smsto:" + sendToNumber);
			Intent nSendSms = new Intent(Intent.ACTION_SENDTO, smsToUri);
			nSendSms.putExtra("sms_body", content);
			host.startActivity(nSendSms);
		} else if (url.contains("phone://phoneLogin")) {
			// Requires a URL= part, since index 1 is read. The text after it is kept in
			// host.loginUrl, and SettingActivity is started for a result with request code 9 and
			// the SalesPromotionLogin flag.
			String[] splitUrl = url.split("URL=");
			host.loginUrl = splitUrl[1];
			Intent nStartSetting = new Intent(host, SettingActivity.class);
			nStartSetting.putExtra("SalesPromotionLogin", true);
			host.startActivityForResult(nStartSetting, 9);
		} else if (url.contains("phone://test")) {
			view.loadUrl("http://m.promo.example/TestView/TestIndex");
		} else if (url.contains("phone://phoneGetGPS")) {
			String[] splitUrl = url.split("URL=");
			// The GPS report runs on host.executor, off the UI thread, with the text after URL= as
			// its target.
			host.executor.execute(new SalesPromotionGpsReportTask(this, splitUrl[1]));
		} else if (url.contains("phone://getVideo")) {
			Intent mCameraIntent = new Intent(host, NewRecordVideoActivity.class);
			mCameraIntent.putExtra(NewRecordVideoActivity.EXTRA_URL, url);
			mCameraIntent.putExtra("userName", host.userId);
			host.startActivity(mCameraIntent);
		} else if (url.contains("phone://changePicMulti")) {
			// changePicMulti
			Intent mMultiPicIntent = new Intent(host, MultiPicActivity.class);
			// The text after URL= is both the load URL for MultiPicActivity and the query whose
			// max value becomes MaxPic. The request code is 7.
			mMultiPicIntent.putExtra("mLoadUrl", url.split("URL=")[1]);
			mMultiPicIntent.putExtra("MaxPic", UrlParamUtil
					.parseAllQueryParams(url.split("URL=")[1])
					.get("max"));
			Log.d(host.logTag, "MaxPic = "
							+ UrlParamUtil.parseAllQueryParams(
									url.split("URL=")[1])
									.get("max"));
			host.startActivityForResult(mMultiPicIntent, 7);
		} else if (url.contains("phone://changePicFor")) {
			String[] splitUrl = url.split("URL=");
			host.phoneNumber = splitUrl[1];
			Logger.log(host.logTag, "changePicFor = " + host.phoneNumber);
			Map<String, String> mMapQuery = UrlParamUtil
					.parseQueryMap(host.phoneNumber);
			// The query is parsed before it is stripped. For URL=a.aspx?Guid=x, host.phoneNumber
			// ends as a.aspx and host.gpsAddress takes the map's Guid value. The picker uses
			// request code 11.
			host.phoneNumber = host.phoneNumber.split("[?]")[0];
			Logger.log(host.logTag, "ChangePicUrl = " + host.phoneNumber);
			host.gpsAddress = mMapQuery.get("Guid");
			Logger.log(host.logTag, "ChangePicForguid = "
					+ host.gpsAddress);
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			host.startActivityForResult(i, 11);
		} else if (url.contains("phone://changePic")) {
			String[] splitUrl = url.split("URL=");
			host.appVersion = splitUrl[1];
			Logger.log(host.logTag, "ChangePicUrl = " + host.appVersion);
			Map<String, String> mMapQuery = UrlParamUtil
					.parseQueryMap(host.appVersion);
			// Same split as changePicFor, but stored in host.appVersion and host.pendingUrl, with
			// request code 8.
			host.appVersion = host.appVersion.split("[?]")[0];
			Logger.log(host.logTag, "ChangePicUrl = " + host.appVersion);
			host.pendingUrl = mMapQuery.get("Guid");
			Logger.log(host.logTag, "guid = " + host.pendingUrl);
			// 到相册获取图片
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			host.startActivityForResult(i, 8);

		} else if (url.contains("phone://TwoBarcode")) {
			Intent mCaptureIntent = new Intent(host, CaptureforSalesActivity.class);
			Map<String, String> mMapQuery = UrlParamUtil.parseQueryMap(url);
			String menuId = mMapQuery.get("MenuID");
			// The scanner gets MenuID from this URL when non-empty, otherwise the last stored
			// host.menuId.
			mCaptureIntent.putExtra("MenuId", (TextUtils.isEmpty(menuId)) ? host.menuId : menuId);
			Logger.log(host.logTag, "MenuId = " + host.menuId + " MenuID = " + menuId);
			mCaptureIntent.putExtra("UserID", host.userId);
			mCaptureIntent.putExtra("Imei", host.imei3);
			host.startActivity(mCaptureIntent);
		} else if (url.contains("phone://phoneHome")) {
			if (url.startsWith("phone://phoneLogout")) {
				host.tempPrefsEditor.putString("userName", null);
				host.tempPrefsEditor.putString("passWord", null);
				host.tempPrefsEditor.putBoolean("isLogin", false);
				host.tempPrefsEditor.commit();
			}
			host.finish();
		} else if (url.contains("phone://autoLogin")) {
			host.cachedUrls = url.split("URL=");

			Logger.log(host.logTag, "splitUrl[1] = " + host.cachedUrls[1]);
			view.loadUrl(host.cachedUrls[1]);

			String loginParams = host.cachedUrls[0].substring(0, host.cachedUrls[0].length() - 1);

			Logger.log(host.logTag, "loginParams = " + loginParams);

			Map<String, String> mMapQuery = UrlParamUtil.parseQueryMap(loginParams);
			host.cachedToken = mMapQuery.get("UserId");
			String passWord = mMapQuery.get("Pwd");
			String menuId = mMapQuery.get("MenuID");
			String nfc = mMapQuery.get("nfc");
			String log = mMapQuery.get("log");
			Logger.log(host.logTag, "userName = " + host.cachedToken);

			// The login runs on host.executor with password, menu id, nfc and log. The user id
			// travels through host.cachedToken instead of a parameter.
			host.executor.execute(new SalesPromotionLoginTask(this, passWord, menuId, nfc, log));
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
