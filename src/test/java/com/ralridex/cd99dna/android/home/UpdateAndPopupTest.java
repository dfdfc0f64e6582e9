/*
 * Drives the home screen (DNAMainEntry) through repeated starts against server.State: the first
 * start downloads the XML files, and a later start uses them to show either the server popup or an
 * upgrade dialog. Each test edits server rows before firstStart, because that start is what
 * fetches them. It then starts the screen again and checks dialogs, toasts, preferences and
 * started intents. await polls a condition while idling the main looper, so callbacks that
 * background work posts to the main thread get to run.
 */
package com.ralridex.cd99dna.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.update2.UpdateManager;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/** The update check and the server popup, both run by the home screen's start once the XML files are on the device. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPopupTest {
	private Application app;
	private File xmlDir;

	@Before
	public void setUp() {
		app = Phone.start("861234567890123");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The update download in the last test is written into this Download folder, so it must
		// exist before any start.
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
		// firstStart polls this folder for the fetched XML files.
		xmlDir = new File(Environment.getExternalStorageDirectory(), "CD99DNA/xml");
		ReflectionHelpers.setStaticField(UpdateManager.class, "mediVersion", 0); // a fresh process: no version remembered by an earlier test
	}

	/**
	 * Checks the condition before each 25 ms sleep, so it returns at once if the condition already
	 * holds. It gives up after 200 rounds, at least five seconds of sleeping, and the final assert
	 * then fails the test.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		// Idling the main looper on each round runs any callbacks that background threads have
		// posted to the main thread.
		for (int i = 0; i < 200 && !done.call(); i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); }
		assertTrue(done.call());
	}

	/** First start: the XML files are fetched; returns once they are stored. */
	private void firstStart() throws Exception {
		Robolectric.buildActivity(DNAMainEntry.class).setup();
		// Only version.xml and dialog.xml are waited for, because they are the two files the
		// second start reads in these tests.
		await(() -> new File(xmlDir, "version.xml").length() > 0 && new File(xmlDir, "dialog.xml").length() > 0);
		Thread.sleep(200);
	}

	@Test
	public void upToDateStartShowsServerPopupAfterItsWait() throws Exception {
		JsonObject popup = server.State.rows("dialogs", null, null).get(0); // text and button label with commas in them
		popup.addProperty("webViewContext", "您好, 欢迎使用");
		popup.addProperty("isWidgetShown", "true");
		popup.addProperty("widgetContent", "好的, 知道了");
		// The rows are edited before firstStart, so the downloaded dialog.xml already holds the
		// new values.
		firstStart();
		Robolectric.buildActivity(DNAMainEntry.class).setup();
		// The popup must still be absent after 1.5 seconds and then appear later. This shows that
		// it waits before showing rather than opening as soon as the screen starts.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof DNAInfoDialog));
		await(() -> ShadowDialog.getLatestDialog() instanceof DNAInfoDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Both strings contain a comma, so these checks show the text and the label come through
		// whole and are not split at the comma.
		assertEquals("您好, 欢迎使用", shadowOf((android.webkit.WebView) ShadowDialog.getLatestDialog().findViewById(R.id.dnainfo_web)).getLastLoadDataWithBaseURL().data);
		assertEquals("好的, 知道了", ((android.widget.Button) ShadowDialog.getLatestDialog().findViewById(R.id.dnainfo_close)).getText().toString());
	}

	/**
	 * Appends a version row that has the given apkVer and forceVer 0. The tests treat the last row
	 * of versions as the current one.
	 */
	private static void addVersion(String code) {
		JsonObject v = new JsonObject();
		for (String[] f : new String[][] {{"apkVer", code}, {"forceVer", "0"}, {"adXmlVer", "2"}, {"blockXmlVer", "1"}, {"dialogXmlVer", "1"},
				{"apkUrl", "http://m.service.example/AndroidUpgradeDirs/CD99DNA.apk"}}) v.addProperty(f[0], f[1]);
		server.State.add("versions", v);
	}

	@Test
	public void expiredVersionForcesUpdateAsksAgainAfterFailedDownloadAndCancelCloses() throws Exception {
		List<JsonObject> versions = server.State.rows("versions", null, null);
		// This marks the row for version 26 as forced before version 27 is added after it.
		versions.get(versions.size() - 1).addProperty("forceVer", "1"); // the installed version 26 is expired
		addVersion("27");
		versions = server.State.rows("versions", null, null);
		// The new row's apkUrl points to a file the server does not have, so the download fails.
		versions.get(versions.size() - 1).addProperty("apkUrl", "http://m.service.example/Download/missing.apk");
		firstStart();
		Robolectric.buildActivity(DNAMainEntry.class).setup();
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此版本已过期，请升级后继续使用", shadowOf(expired).getMessage().toString());
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "下载更新失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed download the latest dialog is the progress dialog, and it must be
		// closed.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
		// A failed download must not store mediVersion, so the next start asks again.
		assertTrue(!app.getSharedPreferences("data", 0).contains("mediVersion"));

		DNAMainEntry home = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The next start opens a new dialog instead of reusing the first one.
		assertTrue(again != expired);
		assertEquals("此版本已过期，请升级后继续使用", shadowOf(again).getMessage().toString());
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The negative button of the forced dialog finishes the home screen.
		assertTrue(home.isFinishing());
	}

	@Test
	public void newerVersionOffersUpgradeRemembersCheckboxDownloadsAndInstalls() throws Exception {
		addVersion("27");
		firstStart();
		DNAMainEntry home = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此版本已过期，请下载更新", shadowOf(upgrade).getMessage().toString());
		((CheckBox) upgrade.findViewById(R.id.checkBox)).setChecked(true);
		// The value is already stored once the checkbox is ticked, before any button is pressed.
		assertEquals(27, app.getSharedPreferences("data", 0).getInt("mediVersion", 0));
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/CD99DNA.apk");
		// peek leaves the intent queued, so getNextStartedActivity below still returns the same
		// install intent.
		await(() -> shadowOf(app).peekNextStartedActivity() != null && "application/vnd.android.package-archive".equals(shadowOf(app).peekNextStartedActivity().getType()));
		assertTrue(apk.length() > 0);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("CD99DNA.apk"));
	}
}
