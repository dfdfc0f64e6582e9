/*
 * Shared setup for every home test: it starts the stub server, loads its state, grants the
 * phone-state and location permissions, and sets the device id, so that the app's IMEI reads
 * return the given value.
 */
package com.ralridex.cd99dna.android.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The phone the home tests start from: stub server on its seed, phone and location permissions, an IMEI. */
final class Phone {
	private Phone() {}

	/**
	 * Called from each test's setUp; the server is started before its state is loaded, and the
	 * Robolectric application is returned.
	 */
	static Application start(String imei) {
		server.StubServer.start();
		server.State.load();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		return app;
	}
}
