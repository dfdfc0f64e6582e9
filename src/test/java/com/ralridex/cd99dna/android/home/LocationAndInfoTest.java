/*
 * Covers the GPS prompt on DNAMainEntry, the location fields the home keeps, the about screen and
 * NetworkRecordService's upload. The GPS test first disables the provider so the home shows
 * GpsDialog, ticks its checkbox and presses OK. It then starts another home to show that the
 * prompt does not come back. Next it enables the provider and simulates a fix to check the stored
 * coordinates. The upload test runs the service by hand and reads the row the stub server stored.
 */
package com.ralridex.cd99dna.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chat.activity.AboutSystemActivity;
import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.service.NetworkRecordService;
import com.ralridex.cd99dna.android.chy.view.GpsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** GPS prompt, about screen, network-record upload. */
@RunWith(RobolectricTestRunner.class)
public class LocationAndInfoTest {
	private Application app;
	private LocationManager lm;

	@Before
	public void setUp() {
		app = Phone.start("861234567890123");
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void gpsPromptOpensSettingsCheckboxStopsItAndFixesUpdatePosition() {
		// With GPS off, the home shows GpsDialog during setup.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		DNAMainEntry home = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		Dialog gps = ShadowDialog.getLatestDialog();
		((CheckBox) gps.findViewById(R.id.gps_checkbox)).setChecked(true);
		// The box is ticked before OK, so the choice is saved; OK closes the dialog and asks for
		// the location settings screen with startActivityForResult.
		gps.findViewById(R.id.gps_btn_ok).performClick();
		assertTrue(!gps.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
		Robolectric.buildActivity(DNAMainEntry.class).setup();
		// Counting GpsDialog among every dialog shown still gives 1, so the second home did not
		// prompt again.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GpsDialog).count()); // no second prompt

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		home = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		// The fix comes from the network provider, and the home keeps its coordinates as strings,
		// for example 30.5 becomes "30.5".
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.25);
		shadowOf(lm).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		assertEquals("30.5", home.latitude);
		assertEquals("114.25", home.longitude);
	}

	@Test
	public void aboutScreenShowsVersionAndBackCloses() {
		AboutSystemActivity about = Robolectric.buildActivity(AboutSystemActivity.class).setup().get();
		// The version text is compared exactly.
		assertEquals("2.6", ((TextView) about.findViewById(R.id.versionTV)).getText().toString());
		about.findViewById(R.id.settings_backTV).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void networkRecordIsUploadedAndServiceStopsItself() throws Exception {
		// One record; the GPS value puts longitude first, 114.25 and then 30.5, and the user id is
		// HomeScreenTest.USER.
		String json = "{\"NetworkRecord\":[{\"Icsn\":\"E0040150A1B2C3D4\",\"UserId\":\"" + HomeScreenTest.USER + "\",\"Type\":\"1\",\"Date\":\"2026-12-15 10:00:00\",\"GPS\":\"114.25,30.5\"}]}";
		NetworkRecordService service = Robolectric.buildService(NetworkRecordService.class,
				new Intent(app, NetworkRecordService.class).putExtra("JsonStr", json)).create().startCommand(0, 1).get();
		// Polls up to 200 × 25 ms for the service to call stopSelf after its upload.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); }
		assertTrue(shadowOf(service).isStoppedBySelf());
		JsonObject stored = server.State.rows("networkRecords", null, null).get(0);
		assertEquals("E0040150A1B2C3D4", stored.get("Icsn").getAsString());
		// PhoneCode is not in the JSON; the stored row carries the IMEI that Phone.start set.
		assertEquals("861234567890123", stored.get("PhoneCode").getAsString());
	}
}
