/*
 * Writes the same lon, lat and altitude strings as the GPS listener, so the fields hold whichever
 * provider's fix came last. It never removes itself; the GPS listener removes it once GPS delivers
 * a fix.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralridex.cd99dna.android.chy.util.Logger;

/**
 * Fallback listener: each network fix stores the coordinates and requests GPS again.
 */
class IdentifyNetworkLocationListener implements LocationListener {
    final MyIdentifyActivity activity;

    IdentifyNetworkLocationListener(MyIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        activity.lon = location.getLongitude() + "";
        activity.lat = location.getLatitude() + "";
        activity.altitude = location.getAltitude() + "";
        // Registering the same listener again replaces its earlier request, so repeated fixes do
        // not add registrations.
        activity.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, activity.gpsListener);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.debug("NET : onProviderDisabled execute");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.debug("NET : onProviderEnabled execute");
    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
        // Status changes only log; the fallback stays registered whatever the network reports.
        Logger.debug("NET : onStatusChanged execute");
    }
}
