/*
 * Location callback that records each fix in the activity's static lastLocation and passes it to
 * formatLocation; MenuQueryRunnable reads lastLocation for its GPS parameter.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {

	final SalesPromotionActivity activity;
	
	LocationUpdateListener(SalesPromotionActivity instance) {
		this.activity = instance;
	}

	public void onLocationChanged(Location location) {
		SalesPromotionActivity.lastLocation = location;
        activity.formatLocation(location);
	}

	public void onProviderEnabled(String provider) {
		;
	}

	public void onProviderDisabled(String provider) {
		// Disabling a provider passes null to formatLocation but leaves lastLocation at the last
		// fix.
		activity.formatLocation(null);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		;
	}

}
