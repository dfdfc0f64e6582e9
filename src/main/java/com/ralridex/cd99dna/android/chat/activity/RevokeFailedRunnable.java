/*
 * Handles a revoke the server refused: it closes the activity's more dialog and toasts the
 * server's rtnMsg text.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.RevokeChatMessage;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class RevokeFailedRunnable implements Runnable {
    final RevokeMessageRequest owner;
    final RevokeChatMessage result;
    RevokeFailedRunnable(RevokeMessageRequest owner, RevokeChatMessage result) { this.owner = owner; this.result = result; }
    public void run() {
        owner.activity.moreDialog.dismiss();
        // result is never null here, since RevokeMessageRequest throws before it posts this when
        // parsing yields null.
        ToastUtil.show(owner.activity, result.getRtnMsg());
    }
}
