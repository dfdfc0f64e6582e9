package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for Mob's ShareSDK entry point (cn.sharesdk.framework.ShareSDK). Sharing goes
 * through Android's ACTION_SEND (see OnekeyShare), which needs no set-up.
 */
public class ShareSDK {
	/**
	 * Empty here; ShareSDK's initSDK sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}
}
