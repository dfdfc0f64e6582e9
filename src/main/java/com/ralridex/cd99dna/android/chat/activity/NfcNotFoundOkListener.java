/*
 * OK-button handler for the chip-not-detected dialog: it goes from its parent task to the
 * inspection activity and dismisses the loading dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class NfcNotFoundOkListener implements View.OnClickListener {
    final NfcNotFoundDialogTask parent;

    NfcNotFoundOkListener(NfcNotFoundDialogTask parent) {
        this.parent = parent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.parent.task.activity.dismissLoadingDialog();
    }
}
