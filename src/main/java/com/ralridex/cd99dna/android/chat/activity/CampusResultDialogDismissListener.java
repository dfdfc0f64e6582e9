/*
 * Dialog button listener: whichever button is pressed, it simply dismisses the dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

class CampusResultDialogDismissListener implements DialogInterface.OnClickListener {

    final CampusResultHandler handler;

    CampusResultDialogDismissListener(CampusResultHandler host) {
        this.handler = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
