/*
 * Shows a fixed toast on the chat detail screen; ChatMessageLoader posts it through handler6 when
 * the server replies with RtnCode "0".
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ChatErrorTip implements Runnable {

    final ChatMessageLoader chatMessageLoader;

    ChatErrorTip(ChatMessageLoader chatMessageLoader) {
        this.chatMessageLoader = chatMessageLoader;
    }

    @Override
    public void run() {
        ToastUtil.show(chatMessageLoader.chatDetailActivity, "返回出错 Tips : 0");
    }
}
