/*
 * Tests the app's start paths. For DNAMainEntry, the test simulates a location fix before the home
 * starts and then checks the URL the web view loads. For NullActivity, it checks that a first run
 * opens the guide and that a stored guideVersion sends it to CD99DNAActivity instead.
 */
package com.ralridex.cd99dna.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.webkit.WebView;

import com.ralridex.cd99dna.android.chat.activity.CD99DNAActivity;
import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.guide.GuideMainActivity;
import com.ralridex.cd99dna.android.chy.guide.NullActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's two start paths: the web home DNAMainEntry and the NullActivity launch router. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
	private Application app;

	@Before
	public void setUp() {
		app = Phone.start("861234567890123");
	}

	@Test
	public void dnaMainEntryLoadsHomeUrlFromUserDeviceScreenAndGps() {
		// Only create runs here, so the location can be set before start and resume build the URL.
		ActivityController<DNAMainEntry> c = Robolectric.buildActivity(DNAMainEntry.class).create();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.25);
		// The fix is delivered while the activity is created but not yet started.
		shadowOf(lm).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		DNAMainEntry home = c.start().resume().visible().get();
		ShadowLooper.idleMainLooper();
		String url = shadowOf((WebView) home.findViewById(R.id.dnamainentry_webview)).getLastLoadedUrl();
		// No login exists in this test, so userid is 0.
		assertTrue(url, url.startsWith("http://m.mainsite.example/Phone/PhoneDNAIndex?userid=0&V=26&t="));
		int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
		// The osv value joins the SDK level, the device model and the display width and height
		// with underscores.
		assertTrue(url, url.contains("&osv=android_" + Build.VERSION.SDK_INT + "_" + Build.MODEL + "_" + w + "_" + h));
		// PhoneSN is the IMEI from Phone.start; the GPS value puts longitude before latitude.
		assertTrue(url, url.endsWith("&PhoneSN=861234567890123&GPS=114.25,30.5"));
	}

	@Test
	public void nullActivityOpensGuideOnFirstRun() {
		// The data preferences hold no guideVersion, so the guide opens.
		NullActivity start = Robolectric.buildActivity(NullActivity.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(GuideMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void nullActivityOpensHomeAfterGuide() {
		// Stores the value that the guide's go button writes.
		app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("guideVersion", 1).commit();
		NullActivity start = Robolectric.buildActivity(NullActivity.class).setup().get();
		// Runs 100 ms of main-looper time, because the home is started from a delayed post.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(CD99DNAActivity.class.getName(), next.getComponent().getClassName());
	}
}
