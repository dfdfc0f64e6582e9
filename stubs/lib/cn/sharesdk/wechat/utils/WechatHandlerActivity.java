package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils): the activity WeChat
 * starts with a request. It reads the request from the intent's extras under the WeChat SDK's
 * keys ("_wxapi_command_type": 3 get-message, 4 show-message; "_wxappextendobject_extInfo"),
 * hands it to the matching callback and finishes.
 */
public class WechatHandlerActivity extends Activity {
	private static final int GET_MESSAGE_FROM_WX = 3, SHOW_MESSAGE_FROM_WX = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			WXMediaMessage msg = new WXMediaMessage();
			if (extras.containsKey("_wxappextendobject_extInfo")) {
				WXAppExtendObject obj = new WXAppExtendObject();
				obj.extInfo = extras.getString("_wxappextendobject_extInfo");
				msg.mediaObject = obj;
			}
			int command = extras.getInt("_wxapi_command_type");
			if (command == GET_MESSAGE_FROM_WX)
				onGetMessageFromWXReq(msg);
			else if (command == SHOW_MESSAGE_FROM_WX)
				onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
