package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): show() hands the share to
 * Android's chooser as an ACTION_SEND of plain text (title as subject; text, then the link).
 * The platform the customize callback sees is that chooser, named by its action. Images by URL
 * are not attached, and the site, title link and comment have no place in ACTION_SEND.
 */
public class OnekeyShare {
	private String title, text, imageUrl, url;
	private ShareContentCustomizeCallback callback;

	/** No single sign-on exists to disable: Android's share sheet authorises nothing. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		// no place in ACTION_SEND
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		// no place in ACTION_SEND
	}

	public void setSite(String site) {
		// no place in ACTION_SEND
	}

	public void setSiteUrl(String siteUrl) {
		// no place in ACTION_SEND
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setImageUrl(imageUrl);
		// This runs once, before the user picks anything, where ShareSDK calls it for the platform
		// chosen; so a check against a platform's NAME, such as SinaWeibo.NAME, never matches
		// here, and edits apply to every target.
		if (callback != null)
			callback.onShare(new Platform(Intent.ACTION_SEND), params);
		String body = params.getText() == null ? "" : params.getText();
		if (url != null && !body.contains(url))
			body = body.isEmpty() ? url : body + " " + url;
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, params.getTitle()).putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, params.getTitle());
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
