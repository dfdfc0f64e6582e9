/*
 * Toasts an upload failure when the video send gets a code other than 1 or -1.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class SendVideoFailedRunnable implements Runnable {
    final SendVideoRequest owner;
    SendVideoFailedRunnable(SendVideoRequest owner) { this.owner = owner; }
    public void run() {
        ToastUtil.show(owner.activity, "上传失败");
    }
}
