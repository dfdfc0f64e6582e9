/*
 * Runs on the page's handler after a successful sync: reports false to the unread listener when
 * rows arrived, then attaches the adapter built by ChatMessagesSyncTask and redraws the list.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;

class RefreshChatListTask implements Runnable {
    final ChatMessagesSyncTask syncTask;
    final GetChatMessages messages;

    RefreshChatListTask(ChatMessagesSyncTask syncTask, GetChatMessages messages) {
        this.syncTask = syncTask;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (messages.getRows().size() > 0 && syncTask.chatPage.unreadListener != null) {
            syncTask.chatPage.unreadListener.onUnreadCountChanged(false);
        }
        // setAdapter is needed because the sync task replaced the adapter object itself, not just
        // its data.
        syncTask.chatPage.listView.setAdapter(syncTask.chatPage.adapter);
        syncTask.chatPage.adapter.notifyDataSetChanged();
    }
}
