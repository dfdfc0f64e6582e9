/*
 * Shows the newfriend_net_error string on the ChatActivity; QrCodeHandler posts it when the
 * request or the response handling throws.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class QrNetErrorTip implements Runnable {

    final QrCodeHandler qrHandler;

    QrNetErrorTip(QrCodeHandler qrHandler) {
        this.qrHandler = qrHandler;
    }

    @Override
    public void run() {
        ToastUtil.show(qrHandler.chatActivity, R.string.newfriend_net_error);
    }
}
