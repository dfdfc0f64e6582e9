/*
 * Shows a fixed toast on the chat detail screen; ChatMessageLoader posts it on handler6 when a
 * video download returns an empty path.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class VideoDownloadFailTip implements Runnable {

    final ChatMessageLoader chatMessageLoader;

    VideoDownloadFailTip(ChatMessageLoader chatMessageLoader) {
        this.chatMessageLoader = chatMessageLoader;
    }

    @Override
    public void run() {
        ToastUtil.show(chatMessageLoader.chatDetailActivity, "下载视频失败");
    }
}
