/*
 * Shows the download-failed toast through ToastUtil; ChatMessagesSyncTask posts it to the page
 * handler when a type 5 video file could not be fetched.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowVideoDownloadFailedRetryTask implements Runnable {
    final ChatMessagesSyncTask syncTask;

    ShowVideoDownloadFailedRetryTask(ChatMessagesSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void run() {
        ToastUtil.show(syncTask.chatPage.context, "下载视频失败");
    }
}
