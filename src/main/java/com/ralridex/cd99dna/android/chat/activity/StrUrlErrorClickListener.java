/*
 * Positive-button listener for the network alert of message 31, shown when verifyUrl holds a
 * failure marker; a click only dismisses the loading dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class StrUrlErrorClickListener implements View.OnClickListener {
    final WebViewMessageHandler handler;

    StrUrlErrorClickListener(WebViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {
        handler.activity.dismissLoadingDialog();// 关闭对话框
    }
}
