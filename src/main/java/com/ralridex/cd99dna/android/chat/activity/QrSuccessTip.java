/*
 * Shows the userdetail_addnewfriend_tips string on the ChatActivity after QrCodeHandler gets
 * RtnCode "1" for the scanned code.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class QrSuccessTip implements Runnable {

    final QrCodeHandler qrHandler;

    QrSuccessTip(QrCodeHandler qrHandler) {
        this.qrHandler = qrHandler;
    }

    @Override
    public void run() {
        ToastUtil.show(qrHandler.chatActivity, R.string.userdetail_addnewfriend_tips);
    }
}
