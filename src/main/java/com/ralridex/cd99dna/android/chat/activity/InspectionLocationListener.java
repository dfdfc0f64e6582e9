/*
 * Location callback that keeps the inspection screen's position current. Every fix replaces the
 * static InspectionActivity.lastLocation, which the NFC submit task reads when building its GPS
 * field, and is passed to formatLocation. A disabled provider calls formatLocation with null, and
 * status and enable callbacks do nothing.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class InspectionLocationListener implements LocationListener {
    final InspectionActivity activity;

    InspectionLocationListener(InspectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.location.LocationListener
    public void onLocationChanged(Location location) {
        InspectionActivity.lastLocation = location;
        this.activity.formatLocation(location);
    }

    @Override // android.location.LocationListener
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override // android.location.LocationListener
    public void onProviderEnabled(String provider) {
    }

    @Override // android.location.LocationListener
    public void onProviderDisabled(String provider) {
        this.activity.formatLocation(null);
    }
}
