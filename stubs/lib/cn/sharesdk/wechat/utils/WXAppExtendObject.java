package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat SDK's WXAppExtendObject (cn.sharesdk.wechat.utils): the app-defined
 * information a WeChat message carries back to the app.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	/**
	 * Only extInfo here; the SDK's object also carries a file path and file data.
	 */
	public String extInfo;
}
