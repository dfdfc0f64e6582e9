package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), with the obfuscated
 * method names the app calls: fixes come from Android's {@link LocationManager} (GPS when the
 * option opens it, and the network provider), every scan span, on the main thread.
 */
public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** registerLocationListener */
	public void b(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** start */
	public void c() {
		for (String provider : providers()) {
			try {
				// scanSpan goes to Android as the minimum interval as it stands, so 0 asks for
				// steady updates; Baidu treats a span under 1000 ms as a single fix.
				manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
			} catch (SecurityException x) {
				// without the location permission no fix comes, as with Baidu
			}
		}
	}

	/** requestLocation: reports the newest fix Android already has. */
	public void b() {
		Location newest = null;
		for (String provider : providers()) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime()))
					newest = l;
			} catch (SecurityException x) {
				// as above
			}
		}
		final Location fix = newest;
		if (fix != null)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onLocationChanged(fix);
				}
			});
	}

	/** stop */
	public void d() {
		manager.removeUpdates(this);
	}

	private List<String> providers() {
		List<String> wanted = new ArrayList<String>();
		if (option.openGps)
			wanted.add(LocationManager.GPS_PROVIDER);
		wanted.add(LocationManager.NETWORK_PROVIDER);
		wanted.retainAll(manager.getAllProviders());
		return wanted;
	}

	@Override
	public void onLocationChanged(Location location) {
		BDLocation fix = new BDLocation(location);
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(fix);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
