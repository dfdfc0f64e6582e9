/*
 * Handles requests the WeChat SDK routes to this app. A get-message request relaunches the app
 * through its package launch intent. A show-message request carrying an app-extend object shows
 * that object's extInfo as a short toast.
 */
package com.ralridex.cd99dna.android.chy.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if(msg!=null) {
			//从微信启动本应用
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(intent);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			//微信请求本应用
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
