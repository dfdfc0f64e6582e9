/*
 * Customizes one-key share content per platform. For Sina Weibo only, it overrides title, text and
 * image with the values captured at construction. Other platforms keep the parameters they were
 * given.
 */
package com.ralridex.cd99dna.android.chat.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

class ShareCustomizeCallback implements ShareContentCustomizeCallback{

    final IntelligentControlWebViewClient parent;
    final String title;
    final String content;
    final String url;
    final String imageUrl;

    ShareCustomizeCallback(IntelligentControlWebViewClient parent, String title, String content, String url, String imageUrl) {
        this.parent = parent;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
            // 改写新浪微博的分享参数
            paramsToShare.setTitle(title);
            // The link is appended to the text after a space, so content "Hi" and url u become "Hi
            // u".
            paramsToShare.setText(content + " " + url);
            // 设置分享图片
            paramsToShare.setImageUrl(imageUrl);
        }
    }
}
