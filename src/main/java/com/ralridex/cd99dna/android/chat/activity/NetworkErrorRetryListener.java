/*
 * Positive-button listener for the network alert of message 22; a click only dismisses the loading
 * dialog, and no request is sent again.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class NetworkErrorRetryListener implements View.OnClickListener {
    final WebViewMessageHandler handler;

    NetworkErrorRetryListener(WebViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {
        handler.activity.dismissLoadingDialog();// 关闭对话框

    }
}
