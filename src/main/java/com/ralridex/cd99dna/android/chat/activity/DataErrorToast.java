/*
 * Shows a short "data error" toast on the identify activity; TagVerifyTask posts it to the UI
 * thread when the decrypted key text is empty.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class DataErrorToast implements Runnable {
    final TagVerifyTask task;

    DataErrorToast(TagVerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.show(task.activity.currentActivity, "数据异常");
    }
}
