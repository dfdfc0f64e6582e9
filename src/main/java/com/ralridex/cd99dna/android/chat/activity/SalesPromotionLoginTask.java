/*
 * Logs in from the promotion pages in the background by posting the cached name, the typed
 * password and the phone code. On RtnCode 1 it saves the session to the host's preferences,
 * updates the host's shared fields and sends handler11 message 4 carrying the second cached URL. A
 * rejected login sends message 3 and any exception sends message 0, so each run ends in one
 * message to the host.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SalesPromotionLoginTask implements Runnable {
	final PromotionWebClient owner;
	final String password;
	final String menuId;
	final String nfc;
	final String log;

	SalesPromotionLoginTask(PromotionWebClient owner, String passWord, String menuId, String nfc, String log) {
		this.owner = owner;
		this.password = passWord;
		this.menuId = menuId;
		this.nfc = nfc;
		this.log = log;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		// cachedToken is sent as the login name and also feeds the key; after a successful login
		// it is replaced by the server's UserId.
		params.put("PhoneName", owner.host.cachedToken);
		params.put("PhonePassWord", password);
		params.put("PhoneCode",
				owner.host.imei3);
		params.put("osv", "android " + Build.VERSION.SDK_INT);
		params.put("key",
				DesUtil.encryptWithTimestamp(owner.host.cachedToken));
		try {
			String loginResult = HttpClient2.post(
					"http://m.promo.example/PhoneWebAPI/PhoneLogin", params, null);
			JSONObject loginResultJSON = new JSONObject(loginResult);
			String rtnCode = loginResultJSON.getString("RtnCode");
			if ("1".equals(rtnCode)) {
				owner.host.cachedToken = loginResultJSON
						.getString("UserId");

				owner.host.tempPrefsEditor.putString("jsonTemp",
						loginResult);
				owner.host.tempPrefsEditor.putString("userName",
						owner.host.cachedToken);
				owner.host.tempPrefsEditor.putString("passWord",
						password);
				owner.host.tempPrefsEditor.putBoolean("isLogin", true);
				// commit writes synchronously on this worker thread, so the saved login is in
				// place before the message below reaches the UI.
				owner.host.tempPrefsEditor.commit();

				owner.host.userId = owner.host.cachedToken;
				owner.host.menuId = menuId;
				owner.host.nfcFlag = nfc;
				owner.host.logParam = log;
				// The second cached URL is the one sent with message 4; if it has a title query
				// value, that value is decoded as UTF-8 into pageTitle, so title=Spring%20Sale
				// becomes "Spring Sale".
				Map<String, String> mMapQuery = UrlParamUtil
						.parseQueryMap(owner.host.cachedUrls[1]);
				if (!TextUtils.isEmpty(mMapQuery.get("title"))) {
					owner.host.pageTitle = URLDecoder.decode(
							mMapQuery.get("title"), "utf-8");
				}
				Logger.log(owner.host.logTag, "Title = " + owner.host.pageTitle);
				Message msg = owner.host.handler11.obtainMessage();
				msg.obj = owner.host.cachedUrls[1];
				msg.what = 4;
				owner.host.handler11.sendMessage(msg);
			} else {
				Message msg = owner.host.handler11.obtainMessage();
				msg.what = 3;
				owner.host.handler11.sendMessage(msg);
			}
		} catch (Exception e) {
			// Network errors, replies that are not JSON, a missing RtnCode or UserId, and a
			// cachedUrls array shorter than two all end here as message 0.
			e.printStackTrace();
			Message msg = owner.host.handler11.obtainMessage();
			msg.what = 0;
			owner.host.handler11.sendMessage(msg);
		}
	}
}
