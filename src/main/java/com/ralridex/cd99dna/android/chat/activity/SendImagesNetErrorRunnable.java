/*
 * Toasts the generic network-error string when the image send throws any exception from the upload
 * onward.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class SendImagesNetErrorRunnable implements Runnable {
    final SendImagesRequest owner;
    SendImagesNetErrorRunnable(SendImagesRequest owner) { this.owner = owner; }
    public void run() {
        ToastUtil.show(owner.activity, R.string.newfriend_net_error);
    }
}
