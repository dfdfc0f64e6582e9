package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage as ShareSDK hands it on
 * (cn.sharesdk.wechat.utils): a message from WeChat and the object it carries.
 */
public class WXMediaMessage {
	/**
	 * Only mediaObject here; the SDK's message also has a title, a description and thumbnail data.
	 */
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
