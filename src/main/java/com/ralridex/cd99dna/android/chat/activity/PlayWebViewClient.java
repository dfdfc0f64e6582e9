package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

//重写WebViewClient
	class PlayWebViewClient extends WebViewClient {
		
		final PlayActivity playActivity ;
			
		PlayWebViewClient(PlayActivity playActivity) {
			this.playActivity = playActivity ;
		}
		
		// 使用shouldOverrideUrlLoading方法拦截WebView中的页面跳转
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {

			if (url.contains("phone://share")) {
				// 截取所有参数
				String mShareURL = "";
				try {
					// The whole URL is decoded once before its query is parsed, so the share
					// values arrive already decoded.
					mShareURL = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Logger.info("mShareURL : " + mShareURL);

				// 解析参数获得各个值
				Map<String, String> parseAllQueryString = UrlParamUtil.parseAllQueryParams(mShareURL);
				String shareTitle = parseAllQueryString.get("shareTitle");
				String shareContent = parseAllQueryString.get("shareContent");
				String shareUrl = parseAllQueryString.get("shareUrl");
				String mediaType = parseAllQueryString.get("mediaType");
				String shareImage = parseAllQueryString.get("shareImage");
				String musicFileUrl = parseAllQueryString.get("musicFileUrl");
				String playUrl = parseAllQueryString.get("playUrl");
				String picImage = parseAllQueryString.get("picImage");

				// 打印出所有参数的key和值
				Logger.info(parseAllQueryString.keySet().toString());
				Logger.info(parseAllQueryString.values().toString());

				// 初始化
				ShareSDK.initSDK(playActivity);
				// 创建
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				// 分享标题
				oks.setTitle(shareTitle);
				// 分享连接
				oks.setTitleUrl(shareUrl);
				// 分享内容
				oks.setText(shareContent);
				Logger.info("picImage : " + picImage);
				Logger.info("shareUrl : " + shareUrl);

				// 需要分享的图片
				oks.setImageUrl(picImage);
				// 分享链接
				oks.setUrl(shareUrl);
				// 描述
				oks.setComment(shareContent);
				// 站点名称
				oks.setSite(shareUrl);
				// 站点主页地址
				oks.setSiteUrl(shareUrl);

				// 新浪微博特殊处理
				oks.setShareContentCustomizeCallback(new SinaWeiboShareCustomizer(this, shareTitle, shareContent, shareUrl, picImage));
				// 弹窗
				oks.show(playActivity);

			} else if (url.contains("phone://phoneClearCache")) {

				// Cache clearing is left to PlayActivity.clearWebCache, and nothing is loaded
				// afterwards.
				playActivity.clearWebCache();

			} else if (url.contains("phone://call")) {

				String[] callParts = url.split("num=");
				if (callParts.length > 1) {
					Intent intent = new Intent();
					// 检测到打电话标记
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + callParts[1]));
					Logger.info(callParts[1]);
					playActivity.startActivity(intent);
				}

			} else if (url.contains("phone://sms")) {

				String num = "";
				String smsBody = "";
				Uri uri;
				Intent it;

				// Here the raw URL is parsed and only content is URL-decoded; a missing content
				// leaves the body empty.
				Map<String, String> queryParams = UrlParamUtil.parseQueryMap(url);
				num = queryParams.get("num");
				String content = queryParams.get("content");
				try {
					if (content != null) smsBody = URLDecoder.decode(content, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Logger.info(num + " " + smsBody);
				uri = Uri.parse("smsto:" + num);
				it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", smsBody);
				playActivity.startActivity(it);

			} else if (url.contains("phone://phoneLogin")) {

				// The text after URL= is kept in loginUrl; the login screen's result returns to
				// PlayActivity under request code 9, and the PlayActivityLogin extra marks where
				// SettingActivity was opened from.
				playActivity.loginUrl = url.split("URL=")[1];
				Intent loginIntent = new Intent(playActivity, SettingActivity.class);
				loginIntent.putExtra("PlayActivityLogin", true);
				playActivity.startActivityForResult(loginIntent, 9);

			} else if (url.contains("phone://phoneGetGPS")) {

				// 将GPS信息和手机设备号发送到那个URL地址去
				String gpsUrl = url.split("URL=")[1];
				// The GPS post runs on the activity's executor, so no network call happens inside
				// this callback.
				playActivity.executor.execute(new UploadGpsTask(this, gpsUrl));

			} else if (url.contains("phone://TwoBarcode")) {

				Intent captureintent = new Intent(playActivity, CaptureforSalesActivity.class);
				Map<String, String> parseQueryMap = UrlParamUtil.parseQueryMap(url);
				String menuId = parseQueryMap.get("MenuID");
				// A MenuID in the URL is used; when it is absent or empty, the activity's own
				// menuId is sent instead.
				captureintent.putExtra("MenuId", TextUtils.isEmpty(menuId) ? playActivity.menuId : menuId);
				captureintent.putExtra("UserID", playActivity.userName);
				captureintent.putExtra("Imei", playActivity.imei);
				playActivity.startActivity(captureintent);

			} else if (url.contains("phone://phoneHome")) {

				if (url.startsWith("phone://phoneLogout")) {
					playActivity.prefsEditor.putString("userName", null);
					playActivity.prefsEditor.putString("passWord", null);
					playActivity.prefsEditor.putBoolean("isLogin", false);
					playActivity.prefsEditor.commit();
				}
				playActivity.finish();

			} else if (url.contains("phone://changePicFor")) {

				// Same steps as changePic below, but kept in the changePicFor fields and returned
				// under request code 11.
				String[] split = url.split("URL=");
				playActivity.changePicForUrl = split[1];

				Map<String, String> guidMap = UrlParamUtil.parseQueryMap(playActivity.changePicForUrl);
				// The Guid must be parsed before this truncation, because it lives in the query
				// that is cut off.
				playActivity.changePicForUrl = playActivity.changePicForUrl.split("[?]")[0];

				playActivity.changePicForGuid = guidMap.get("Guid");
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				playActivity.startActivityForResult(intent, 11);

			} else if (url.contains("phone://changePic")) {

				String[] split = url.split("URL=");
				// The text after URL= is split, e.g. up.aspx?Guid=g1 gives the upload URL up.aspx
				// and the Guid g1; UploadPicWithLogTask later reads both, and the picked image
				// returns under request code 8.
				playActivity.changePicUrl = split[1];

				Map<String, String> guidMap = UrlParamUtil.parseQueryMap(playActivity.changePicUrl);
				playActivity.changePicUrl = playActivity.changePicUrl.split("[?]")[0];

				playActivity.changePicGuid = guidMap.get("Guid");

				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				playActivity.startActivityForResult(intent, 8);

			} else {
				// Other URLs are loaded here explicitly, because returning true below stops the
				// WebView from loading anything on its own.
				view.loadUrl(url);
			}
			return true;
		}
	}
