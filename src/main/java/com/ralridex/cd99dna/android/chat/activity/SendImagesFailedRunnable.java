/*
 * Toasts an upload failure when the image send gets a code other than 1 or -1.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class SendImagesFailedRunnable implements Runnable {
    final SendImagesRequest owner;
    SendImagesFailedRunnable(SendImagesRequest owner) { this.owner = owner; }
    public void run() {
        ToastUtil.show(owner.activity, "上传失败");
    }
}
