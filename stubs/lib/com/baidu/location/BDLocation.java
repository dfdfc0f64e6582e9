package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one Android
 * {@link Location} fix, read through Baidu's getters. Coordinates stay as Android gives them
 * (WGS84); Baidu's bd09ll conversion is not made.
 */
public class BDLocation {
	/** Baidu's result codes for a GPS fix and a network fix. */
	private static final int GPS_FIX = 61, NETWORK_FIX = 161;
	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
	}

	public int getLocType() {
		// Only 61 or 161 ever comes from here, since every BDLocation wraps a real fix; Baidu also
		// answers failure codes, such as 62 or 167.
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? GPS_FIX : NETWORK_FIX;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	/** km/h, as Baidu gives it. */
	public float getSpeed() {
		return fix.getSpeed() * 3.6f;
	}

	public int getSatelliteNumber() {
		return fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites", 0);
	}

	/** Baidu fills the address only when the option asks for one, which the app never does. */
	public String getAddrStr() {
		return null;
	}
}
