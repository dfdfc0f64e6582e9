package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo): only its name
 * is read, to tell the platform apart in a customize callback.
 */
public class SinaWeibo {
	/**
	 * The name matches ShareSDK's, but this class is no Platform subclass.
	 */
	public static final String NAME = "SinaWeibo";
}
