/*
 * Dialog click handler that keeps a SalesActionHandler reference which its click method never
 * reads; each click just dismisses the dialog it belongs to.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; scanning resumes separately through SalesActionHideTask.
 */
class SalesActionDialogDismissListener implements DialogInterface.OnClickListener {
    final SalesActionHandler handler;

    SalesActionDialogDismissListener(SalesActionHandler h) { handler = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
