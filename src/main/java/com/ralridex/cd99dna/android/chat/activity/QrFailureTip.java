/*
 * Shows the server's RtnMsg from the AddFriend reply as a toast on the ChatActivity, reached
 * through the QrCodeHandler that posted it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.AddFriend;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class QrFailureTip implements Runnable {

    final QrCodeHandler qrHandler;
    final AddFriend addFriend;

    QrFailureTip(QrCodeHandler qrHandler, AddFriend addFriend) {
        this.qrHandler = qrHandler;
        this.addFriend = addFriend;
    }

    @Override
    public void run() {
        ToastUtil.show(qrHandler.chatActivity, addFriend.getRtnMsg());
    }
}
