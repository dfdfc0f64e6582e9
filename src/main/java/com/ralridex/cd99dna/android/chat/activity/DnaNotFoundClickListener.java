/*
 * Positive-button listener for the DNA-not-detected alert that WebViewMessageHandler shows for
 * message 14; a click only dismisses the activity's loading dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class DnaNotFoundClickListener implements View.OnClickListener {
    final WebViewMessageHandler handler;

    DnaNotFoundClickListener(WebViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.dismissLoadingDialog();// 关闭对话框

    }
}
