/*
 * Toasts the msg text inside the obj part of a SendMessageR1 reply, which SendTextMessageTask
 * passes in when it creates this.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.SendMessageR1;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowMessageRunnable implements Runnable {
    final SendTextMessageTask owner;
    final SendMessageR1 response;
    ShowMessageRunnable(SendTextMessageTask owner, SendMessageR1 response) { this.owner = owner; this.response = response; }
    public void run() {
        ToastUtil.show(owner.activity, response.getObj().getMsg());
    }
}
