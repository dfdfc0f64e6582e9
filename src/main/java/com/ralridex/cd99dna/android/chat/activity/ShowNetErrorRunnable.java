/*
 * Toasts the generic network-error string for SendTextMessageTask when run, using the task's
 * activity as the context.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowNetErrorRunnable implements Runnable {
    final SendTextMessageTask owner;
    ShowNetErrorRunnable(SendTextMessageTask owner) { this.owner = owner; }
    public void run() {
        ToastUtil.show(owner.activity, R.string.newfriend_net_error);
    }
}
