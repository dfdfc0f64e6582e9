/*
 * Shows the chat tips view when the unread callback passes false and hides it when it passes true.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.chatsync.MessageFragment.UnreadListener;

/**
 * 聊天界面监听器
 */
class ChatInputListener implements UnreadListener {

    final ChatActivity activity;
    ChatInputListener(ChatActivity a) { activity = a; }

    @Override
    public void onUnreadCountChanged(boolean flag) {
        activity.chatTipsView.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
}
