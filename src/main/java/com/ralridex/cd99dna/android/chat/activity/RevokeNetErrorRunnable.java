/*
 * Handles a revoke request that could not be sent or parsed: it closes the more dialog and toasts
 * the generic network-error string.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class RevokeNetErrorRunnable implements Runnable {
    final RevokeMessageRequest owner;
    RevokeNetErrorRunnable(RevokeMessageRequest owner) { this.owner = owner; }
    public void run() {
        owner.activity.moreDialog.dismiss();
        ToastUtil.show(owner.activity, R.string.newfriend_net_error);
    }
}
