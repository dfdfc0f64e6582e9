/*
 * Button handler on a GpsDialog: it closes the dialog, then opens the system location source
 * settings with startActivityForResult and request code 9, so the activity can recognise the
 * return in onActivityResult.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.view.View;

import com.ralridex.cd99dna.android.chy.view.GpsDialog;

class LocationSettingsOpenListener implements View.OnClickListener {
    final InspectionActivity activity;
    final GpsDialog dialog;

    LocationSettingsOpenListener(InspectionActivity activity, GpsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivityForResult(intent, 9);
    }
}
