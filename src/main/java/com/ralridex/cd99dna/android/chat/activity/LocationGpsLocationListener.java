/*
 * GPS half of a two-listener scheme on LocationActivity. Each GPS fix stores longitude, latitude
 * and altitude as strings and stops the network listener. Losing the GPS provider restarts network
 * updates. LocationNetworkLocationListener in turn requests GPS updates after each network fix.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralridex.cd99dna.android.chy.util.Logger;

class LocationGpsLocationListener implements LocationListener
{
	final LocationActivity activity;
	
	LocationGpsLocationListener(LocationActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public void onLocationChanged(Location location)
	{
		Logger.log("GPS : onLocationChanged execute");
		// Values are stored as text by string concatenation, so 116.4 becomes "116.4".
		activity.longitude = location.getLongitude() + "";
		activity.latitude = location.getLatitude() + "";
		activity.altitude = location.getAltitude() + "";
		// Once GPS delivers, network updates stop, and they resume only through the disabled or
		// unavailable paths below.
		activity.locationManager.removeUpdates(activity.networkListener);
	}

	public void onProviderDisabled(String provider)
	{
		Logger.log("GPS : onProviderDisabled execute");
		// Network updates every 1000 ms with 0 m minimum distance keep positions coming while GPS
		// is off.
		activity.locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 1000, 0f, activity.networkListener);
	}

	public void onProviderEnabled(String provider)
	{
		Logger.log("GPS : onProviderEnabled execute");
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		Logger.log("GPS : onStatusChanged execute");
		switch (status)
		{
			case android.location.LocationProvider.OUT_OF_SERVICE:
			case android.location.LocationProvider.TEMPORARILY_UNAVAILABLE:
				activity.locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 1000, 0f,
                        activity.networkListener);
				break;
			case android.location.LocationProvider.AVAILABLE:
				((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
				break;
		}
	}
}
