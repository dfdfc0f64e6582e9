/*
 * Shows a short toast with the page's context when the sync reply carries return code "0";
 * ChatMessagesSyncTask posts it through the page handler.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import android.widget.Toast;

class ShowSyncErrorTask implements Runnable {
    final ChatMessagesSyncTask syncTask;

    ShowSyncErrorTask(ChatMessagesSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void run() {
        Toast.makeText(syncTask.chatPage.context, "返回出错 Tips : 0 ", Toast.LENGTH_SHORT).show();
    }
}
