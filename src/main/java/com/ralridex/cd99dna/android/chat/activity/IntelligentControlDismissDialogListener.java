/*
 * Dialog button listener that dismisses the dialog for any button, since the which argument is not
 * examined.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

class IntelligentControlDismissDialogListener implements DialogInterface.OnClickListener {
    final IntelligentControlHandler handler;

    IntelligentControlDismissDialogListener(IntelligentControlHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
