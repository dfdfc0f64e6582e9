/*
 * Click listener that closes the GpsDialog it was built with; the InspectionActivity reference is
 * only stored, and each click calls dismiss on that dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.view.GpsDialog;

class InspectionGpsDialogDismissListener implements View.OnClickListener {
    final InspectionActivity activity;
    final GpsDialog dialog;

    InspectionGpsDialogDismissListener(InspectionActivity activity, GpsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
