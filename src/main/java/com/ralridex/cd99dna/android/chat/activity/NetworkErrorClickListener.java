/*
 * Positive-button listener for the network alert shown when message 21 carries a failed result; a
 * click only dismisses the loading dialog and leaves the page unchanged.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class NetworkErrorClickListener implements View.OnClickListener {
    final WebViewMessageHandler handler;

    NetworkErrorClickListener(WebViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {
        handler.activity.dismissLoadingDialog();// 关闭对话框
    }
}
