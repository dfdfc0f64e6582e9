/*
 * Shared setup and wait helpers for the field-work tests. start() brings up the stub server and
 * its State and grants the permissions the screens ask for. open() builds a screen through its
 * full lifecycle, and until() is the polling loop the other helpers build on. started, request and
 * toast wrap until() with one condition each, so a test can wait for work the app does on
 * background threads. tap and card simulate an NFC read with a card carrying a given ICSN.
 */
package com.ralridex.cd99dna.android.field;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralridex.cd99dna.android.chat.activity.MyIdentifyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Request;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the field-work tests share: the start, the bounded waits for the app's threads, an NFC tap. */
final class Field {
	/**
	 * User id passed into screens and checked in the URLs, extras and posted bodies the tests
	 * assert on.
	 */
	static final String DEMO = "6b1f2c3d-0001-4a00-8000-000000000001";

	static Application start() {
		// The stub server and its State come up before any screen is opened, so the screens'
		// requests have somewhere to go.
		server.StubServer.start();
		State.load();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		// Every media file is reported as 100 ms long with no preparation delay, so screens that
		// play a sound can prepare it.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
		return app;
	}

	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent extras) {
		// setup() runs create, start, postCreate, resume and visible, so the returned screen is
		// already showing.
		return Robolectric.buildActivity(screen, extras).setup();
	}

	/** Runs the main looper until what gives a value (background threads post to it), at most 10 s. */
	static <T> T until(Callable<T> what) throws Exception {
		// 100 rounds with a 100 ms sleep give the 10 s bound; each round first drains the main
		// looper so posted callbacks run before the check.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = what.call();
			// null and Boolean.FALSE both mean "not yet"; any other value, Boolean.TRUE included,
			// ends the wait and is returned.
			if (v != null && !Boolean.FALSE.equals(v)) return v;
			Thread.sleep(100);
		}
		// fail throws, so the return below is never reached; it only satisfies the method's return
		// type.
		fail("timed out");
		return null;
	}

	/** The next screen a started, which must be the expected one. */
	static Intent started(Activity a, Class<?> expected) throws Exception {
		// getNextStartedActivity consumes the intent it returns, so repeated calls check screens
		// in the order the app started them.
		Intent i = until(() -> shadowOf(a).getNextStartedActivity());
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	static Request request(String path) throws Exception {
		// Returns the last recorded request to the path, so a screen that sent it more than once
		// is judged by its most recent call.
		return until(() -> State.received(path).isEmpty() ? null : State.received(path).get(State.received(path).size() - 1));
	}

	static void toast(String text) throws Exception {
		// Only the latest toast is compared, so an earlier toast with the same text that is still
		// the latest also ends the wait.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The card is held to the phone (a fresh tap, not a repeat of the last one). */
	static void tap(ActivityController<?> c, device.NfcTag tag) {
		// Both fields are static, so they are reset on every tap, whichever screen the tag goes
		// to.
		MyIdentifyActivity.lastCheckDate = null;
		MyIdentifyActivity.checkOnState = null;
		// newIntent delivers the tag intent to the screen that is already running, as a tap on a
		// foreground activity would.
		c.newIntent(tag.intent());
	}

	/** A MIFARE card whose block 5 holds the ICSN (sector keys as the app's field screens use them). */
	static device.NfcTag card(String icsn) {
		// Sectors 1 and 14 get the same key A; block 5, where the ICSN is written, lies in sector
		// 1.
		return device.NfcTag.mifare("04C1A0F1").setKeyA(1, "E204A55B749D").setKeyA(14, "E204A55B749D").block(5, icsn);
	}

	/**
	 * Read through the WebView shadow, so the result is whatever the screen last passed to
	 * loadUrl.
	 */
	static String url(Activity a, int webViewId) {
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}
}
