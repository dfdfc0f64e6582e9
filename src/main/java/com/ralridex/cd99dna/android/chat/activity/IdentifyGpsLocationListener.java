/*
 * GPS half of a pair with IdentifyNetworkLocationListener, both using the activity's
 * locationManager and coordinate strings. A GPS outage registers the network listener, a GPS fix
 * removes it, and each network fix requests GPS again. The two listeners hand over to each other
 * without any state of their own.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.ralridex.cd99dna.android.chy.util.Logger;

/**
 * Hands over to the network listener while GPS is unavailable and drops it once a GPS fix arrives.
 */
class IdentifyGpsLocationListener implements LocationListener {
    final MyIdentifyActivity activity;

    IdentifyGpsLocationListener(MyIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.debug("GPS : onLocationChanged execute");
        // Coordinates are kept as strings; TagReadTask sends them as "lon,lat-altitude".
        activity.lon = location.getLongitude() + "";
        // Each value is the double's default string, for example 39.9; altitude is 0.0 when the
        // fix has none.
        activity.lat = location.getLatitude() + "";
        activity.altitude = location.getAltitude() + "";
        // Once a GPS fix arrives, network updates are no longer needed, so the network listener is
        // removed.
        activity.locationManager.removeUpdates(activity.networkListener);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.debug("GPS : onProviderDisabled execute");
        // Turning GPS off falls back to the network listener in the same way the outage states
        // below do.
        activity.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, activity.networkListener);
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Nothing is registered here; GPS is requested again by the network listener's next fix.
        Logger.debug("GPS : onProviderEnabled execute");
    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
        Logger.debug("GPS : onStatusChanged execute");
        // Either outage state registers network updates at 1000 ms with no minimum distance.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE://服务区外
                activity.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, activity.networkListener);
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE: //暂停服务
                activity.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, activity.networkListener);
                break;
            case LocationProvider.AVAILABLE:
                // When GPS is available again, every notification of this app is cleared, not only
                // location ones.
                NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
                break;
        }
    }
}
