/*
 * Rebuilds the chat list once ChatMessageLoader has refilled ChatDetailActivity.messages: a new
 * ChatMessageAdapter is made over that list and toUserId, given the activity as its listener,
 * attached to the RecyclerView and scrolled to the last item.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.chat.ChatMessageAdapter;

class ChatAdapterRefresh implements Runnable {

    final ChatMessageLoader chatMessageLoader;

    ChatAdapterRefresh(ChatMessageLoader chatMessageLoader) {
        this.chatMessageLoader = chatMessageLoader;
    }

    @Override
    public void run() {
        chatMessageLoader.chatDetailActivity.adapter = new ChatMessageAdapter(chatMessageLoader.chatDetailActivity, chatMessageLoader.chatDetailActivity.messages, chatMessageLoader.chatDetailActivity.toUserId);
        // The listener is set before setAdapter, so the adapter already reports to the activity
        // when it first binds.
        chatMessageLoader.chatDetailActivity.adapter.setListener(chatMessageLoader.chatDetailActivity);
        chatMessageLoader.chatDetailActivity.recyclerView.setAdapter(chatMessageLoader.chatDetailActivity.adapter);
        chatMessageLoader.chatDetailActivity.recyclerView.scrollToPosition(chatMessageLoader.chatDetailActivity.adapter.getItemCount() - 1);
    }
}
