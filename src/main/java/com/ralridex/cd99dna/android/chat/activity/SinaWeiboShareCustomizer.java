package com.ralridex.cd99dna.android.chat.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

class SinaWeiboShareCustomizer implements ShareContentCustomizeCallback{

	final PlayWebViewClient client ;
	
	final String title ;
	final String text ;
	final String url ;
	final String imageUrl ;
	
	SinaWeiboShareCustomizer(PlayWebViewClient client, String title, String text, String url, String imageUrl) {
		this.client = client;
		this.title = title ;
		this.text = text ;
		this.url = url ;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
			paramsToShare.setTitle(title);
			// The link is added to the body after a space, e.g. text "hi" and url "u" give "hi u";
			// other platforms keep the values OnekeyShare was given.
			paramsToShare.setText(text + " " + url);
			paramsToShare.setImageUrl(imageUrl);
		}
	}

}
