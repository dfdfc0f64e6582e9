/*
 * Dismisses the identify activity's loading dialog when OK is pressed on the "DNA not detected"
 * prompt that IdentifyHandler shows for message 14.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final IdentifyHandler handler;

    ErrorRetryClickListener(IdentifyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.activity.dismissLoadingDialog();
    }
}
