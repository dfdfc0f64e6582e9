/*
 * Worker-thread task that loads the version list from activity.serverUrl into versionList and
 * reports to versionHandler: code 1 on success and code 3 on any exception, the two codes
 * UpdateHandler acts on.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

class DataLoadTask implements Runnable {
    final SettingsActivity activity;

    DataLoadTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 实现网络数据的加载操作
        Message msg = new Message();

        try {
            activity.versionList = activity.dataHolder.loadVersionsFromUrl(activity.serverUrl);
            msg.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
            // 如果发生异常，就设置消息，提示数据加载失败
            msg.what = 3;
        }

        activity.versionHandler.sendMessage(msg);
        activity.versionHandler.obtainMessage();
    }
}
