/*
 * Toasts the generic network-error string when the video post throws IOException, gets an empty
 * reply, or gets invalid JSON.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class SendVideoNetErrorRunnable implements Runnable {
    final SendVideoRequest owner;
    SendVideoNetErrorRunnable(SendVideoRequest owner) { this.owner = owner; }
    public void run() {
        ToastUtil.show(owner.activity, R.string.newfriend_net_error);
    }
}
