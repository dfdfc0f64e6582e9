/*
 * Dismisses the identify activity's loading dialog when OK is pressed on the network-error dialog
 * that IdentifyHandler shows when message 13 carries no usable URL.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class Case13RetryClickListener implements View.OnClickListener {
    final IdentifyHandler handler;

    Case13RetryClickListener(IdentifyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.activity.dismissLoadingDialog();
    }
}
