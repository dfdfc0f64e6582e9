/*
 * Keeps CampusPassActivity's lastLocation current and redraws its UI on every fix; its code is the
 * same as CampusPassBackupLocationListener's, so both update the same shared field.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.location.Location;
import android.os.Bundle;

class CampusPassLocationListener implements android.location.LocationListener {

    final CampusPassActivity activity;

    CampusPassLocationListener(CampusPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        activity.lastLocation = location;
        activity.updateUI(location);
    }

    @Override
    public void onProviderDisabled(String s) {
        // Losing the provider clears the display through updateUI(null), but lastLocation stays
        // set, so a later submit still sends the old coordinates.
        activity.updateUI(null);
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}
