/*
 * Share-content hook given to OnekeyShare. For the SinaWeibo platform only, it sets the title, the
 * content followed by a space and the link, and the image. Other platforms keep what OnekeyShare
 * was given.
 */
package com.ralridex.cd99dna.android.chat.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

class ShareCallback implements ShareContentCustomizeCallback {

	final PromotionWebClient owner;
	final String title;
	final String content;
	final String url;
	final String imageUrl;

	ShareCallback(PromotionWebClient owner, String title,
			String content, String url, String imageUrl) {
		this.owner = owner;
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
			paramsToShare.setTitle(title);
			paramsToShare.setText(content + " " + url);
			paramsToShare.setImageUrl(imageUrl);
		}
	}
}
