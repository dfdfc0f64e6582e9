/*
 * Network half of LocationActivity's location pair. Each network fix stores longitude, latitude
 * and altitude as strings, then requests GPS updates every 1000 ms with no minimum distance so GPS
 * can take over. The other callbacks only log.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralridex.cd99dna.android.chy.util.Logger;

class LocationNetworkLocationListener implements LocationListener
{
	final LocationActivity activity;
	
	LocationNetworkLocationListener(LocationActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public void onLocationChanged(Location location)
	{
		Logger.log("NET : onLocationChanged execute");
		activity.longitude = location.getLongitude() + "";
		activity.latitude = location.getLatitude() + "";
		activity.altitude = location.getAltitude() + "";
		// Repeating this on every fix is harmless, because requestLocationUpdates with an already
		// registered listener replaces its earlier request.
		activity.locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 1000, 0f, activity.gpsListener);
	}

	public void onProviderDisabled(String provider)
	{
		Logger.log("NET : onProviderDisabled execute");
	}

	public void onProviderEnabled(String provider)
	{
		Logger.log("NET : onProviderEnabled execute");
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		Logger.log("NET : onStatusChanged execute");
	}
}
