/*
 * Shows a fixed toast on the chat detail screen; ChatMessageLoader posts it on handler6 when a
 * voice download returns an empty path.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class VoiceDownloadFailTip implements Runnable {

    final ChatMessageLoader chatMessageLoader;

    VoiceDownloadFailTip(ChatMessageLoader chatMessageLoader) {
        this.chatMessageLoader = chatMessageLoader;
    }

    @Override
    public void run() {
        ToastUtil.show(chatMessageLoader.chatDetailActivity, "下载语音失败");
    }
}
