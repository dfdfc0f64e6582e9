/*
 * Shows a "network data error" toast; TagVerifyTask posts it when the block 56 data, the block 54
 * result or the tag ID comes back empty.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class NetDataErrorToast implements Runnable {
    final TagVerifyTask task;

    NetDataErrorToast(TagVerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.show(task.activity.currentActivity, "网络数据异常");
    }
}
