/*
 * Shows a "network error" toast; TagVerifyTask posts it when fetching, decrypting or reading the
 * keys throws any exception.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class NetErrorToast implements Runnable {
    final TagVerifyTask task;

    NetErrorToast(TagVerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.show(task.activity.currentActivity, "网络异常");
    }
}
