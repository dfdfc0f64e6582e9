/*
 * Robolectric tests that open each QR scan screen with the intent its caller would use and show it
 * a code through QrCamera. They then check what follows: the next started activity and its extras,
 * a toast, an alert dialog, the requests the stub server recorded in State, or a row in the app's
 * local database. setUp() starts StubServer and reloads State before every test, grants
 * permissions and enables GPS. open() records each controller so that tearDown() can pause, stop
 * and destroy it. waitFor() polls the main looper, and the helpers built on it fail the test on
 * timeout.
 */
package com.ralridex.cd99dna.android.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ralridex.cd99dna.android.chat.activity.CD99DNAActivity;
import com.ralridex.cd99dna.android.chat.activity.CaptureActivity;
import com.ralridex.cd99dna.android.chat.activity.CaptureforAddFriends;
import com.ralridex.cd99dna.android.chat.activity.CaptureforCampusActivity;
import com.ralridex.cd99dna.android.chat.activity.CaptureforEngActivity;
import com.ralridex.cd99dna.android.chat.activity.CaptureforInp;
import com.ralridex.cd99dna.android.chat.activity.CaptureforRepairCardActivity;
import com.ralridex.cd99dna.android.chat.activity.CaptureforSalesActivity;
import com.ralridex.cd99dna.android.chat.activity.EngineerRepairActivity;
import com.ralridex.cd99dna.android.chat.activity.InspectionResultErrorActivity;
import com.ralridex.cd99dna.android.chat.activity.InspectionResultRightActivity;
import com.ralridex.cd99dna.android.chat.activity.LoadForCapture;
import com.ralridex.cd99dna.android.chat.activity.RepairActivity;
import com.ralridex.cd99dna.android.chat.activity.SalesPromotionActivity;
import com.ralridex.cd99dna.android.chat.activity.WebViewActivity;
import com.ralridex.cd99dna.android.chat.activity.WebforCampusActivity;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import camera.QrCamera;
import server.Request;
import server.State;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The QR scan screens, each started as its caller starts it, fed a QR code through the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCamera.class)
public class ScanScreensTest {
	/**
	 * A user id passed as an intent extra, then checked against the UserID the server received and
	 * the userid column saved offline.
	 */
	private static final String DEMO = "6b1f2c3d-0001-4a00-8000-000000000001";
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		StubServer.start();
		State.load();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Every media source a screen plays gets media info in ShadowMediaPlayer: 100 ms long,
		// with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) c.pause().stop().destroy();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs the whole start-up (create, start, resume, visible), so the screen's views
		// exist before scan() looks for its SurfaceViews.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The screen's camera comes up and sees a QR code of text. */
	private static void scan(Activity screen, String text) throws Exception {
		// Order matters here. Creating the surfaces lets the screen open its camera, which
		// QrCamera remembers, and show() then feeds its frame to that camera.
		QrCamera.surfacesCreated(screen);
		QrCamera.show(text);
	}

	private static <T> T waitFor(Callable<T> what) throws Exception {
		// 200 rounds of 50 ms sleep give about 10 s. Null and FALSE keep waiting; any other value
		// is returned. A timeout fails the test.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = what.call();
			if (v != null && !Boolean.FALSE.equals(v)) return v;
			Thread.sleep(50);
		}
		fail("timed out");
		return null;
	}

	private static Intent next(Activity screen, Class<?> expected) throws Exception {
		// Takes whatever activity was started next and asserts its class, so an unexpected screen
		// fails the test instead of being skipped.
		Intent i = waitFor(() -> shadowOf(screen).getNextStartedActivity());
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static Request request(String path) throws Exception {
		// Returns only the first request recorded for that path; later ones are ignored.
		return waitFor(() -> State.received(path).isEmpty() ? null : State.received(path).get(0));
	}

	private static String toast(String text) throws Exception {
		// Compares only the latest toast, so a toast that has already been replaced by the next
		// poll is missed.
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
	}

	@Test
	public void generalScanVerifiesProductCodesAndAsksTheServerAboutOthers() throws Exception {
		CaptureActivity screen = open(CaptureActivity.class, new Intent());
		scan(screen, "http://m.scan-service.example/B?s=CD99A0001");
		Intent page = next(screen, WebViewActivity.class);
		// The expected c parameter is the DES encryption of the s value with '+', '/' and '=' each
		// turned into '-'.
		String c = DesUtil.encryptDes("CD99A0001", "YOUR_KEY").replace('+', '-').replace('/', '-').replace('=', '-');
		// Only the prefix up to "&m=" is compared, because the m value that follows varies.
		assertTrue(page.getStringExtra("url").startsWith("http://m.scan-service.example/B?s=CD99A0001&c=" + c + "&m="));
		// A product code is also reported to the server, with DNA set to the s value.
		assertEquals("CD99A0001", request("/Phone/CheckTwobarForSound").p("DNA"));

		CaptureActivity other = open(CaptureActivity.class, new Intent());
		// A URL on another host goes to LoadForCapture as loadUrl and is sent whole to the server
		// as INFO.
		scan(other, "http://m.partner.example/about");
		Intent load = next(other, LoadForCapture.class);
		assertEquals("http://m.partner.example/about", load.getStringExtra("loadUrl"));
		assertEquals("http://m.partner.example/about", request("/PhoneWebAPI/PhoneQrCode").p("INFO"));
		LoadForCapture partner = open(LoadForCapture.class, load);
		android.webkit.WebView web = partner.findViewById(R.id.mLoadWebView);
		// A link carrying action=webview&turnoff=on makes the partner screen finish itself.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.partner.example/about?action=webview&turnoff=on");
		assertTrue(partner.isFinishing());
	}

	@Test
	public void homeScanShowsTheServersMessage() throws Exception {
		State.obj("home").getAsJsonObject("ads").addProperty("version", 0); // no ad refresh running into the next test
		CD99DNAActivity home = open(CD99DNAActivity.class, new Intent());
		// Replays the intent that the home screen's scan button started, so the scan screen opens
		// exactly as its caller starts it.
		home.findViewById(R.id.bottom_scan).performClick();
		CaptureActivity screen = open(CaptureActivity.class, next(home, CaptureActivity.class));
		scan(screen, "CD99-NOTICE");
		toast("这是产品说明二维码");
	}

	@Test
	public void repairCardScanCarriesTheLocation() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(104.06);
		// The fix is set as GPS's last known location; the url's m parameter carries it as
		// "(null)-30.5,104.06".
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		CaptureforRepairCardActivity screen = open(CaptureforRepairCardActivity.class, new Intent());
		scan(screen, "http://m.scanapp.example/B?s=CD99A0001");
		assertTrue(next(screen, WebViewActivity.class).getStringExtra("url").contains("&m=(null)-30.5,104.06&t="));
	}

	@Test
	public void salesScanShowsTheServersToastDialogOrPromotion() throws Exception {
		CaptureforSalesActivity screen = open(CaptureforSalesActivity.class,
				new Intent().putExtra("MenuId", "8").putExtra("UserID", DEMO).putExtra("Imei", "860000000000001"));
		scan(screen, "http://m.scanapp.example/B?s=SALE0003");
		toast("恭喜您获得积分10分");
		// Lets one second of main-looper time pass, running what the screen posted after the first
		// result, before the still-open camera sees the next code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		QrCamera.show("http://m.scanapp.example/B?s=SALE0004");
		AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("本活动已于上月结束，感谢参与", shadowOf(dialog).getMessage().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		QrCamera.show("http://m.scanapp.example/B?s=SALE0001");
		Intent promo = next(screen, SalesPromotionActivity.class);
		// The promotion URL is built with MenuID 8 from the extra, while UserId stays the literal
		// "@userid".
		assertEquals("http://m.scanapp.example/Phone/SalesPromotion?MenuID=8&UserId=@userid", promo.getStringExtra("SalesPromotionURL"));
		// The first GetSecondMenu request is the one for SALE0003 and carries the DEMO user.
		Request r = request("/PhoneRequest/GetSecondMenu");
		assertEquals("SALE0003", r.p("DNA"));
		assertEquals(DEMO, r.p("UserID"));
	}

	@Test
	public void addFriendScanReturnsTheCodeToTheCaller() throws Exception {
		CaptureforAddFriends screen = open(CaptureforAddFriends.class, new Intent());
		scan(screen, "6b1f2c3d-0002-4a00-8000-000000000002");
		waitFor(screen::isFinishing);
		// The scanned text comes back as the qrCode extra with result code 0, the value of
		// RESULT_CANCELED.
		assertEquals(0, shadowOf(screen).getResultCode());
		assertEquals("6b1f2c3d-0002-4a00-8000-000000000002", shadowOf(screen).getResultIntent().getStringExtra("qrCode"));
	}

	@Test
	public void campusScanShowsTheServersMessageOrPage() throws Exception {
		CaptureforCampusActivity screen = open(CaptureforCampusActivity.class, new Intent().putExtra("MenuId", "1").putExtra("UserID", DEMO));
		scan(screen, "http://m.labelco.example/B?s=STU0002");
		toast("今日已签到");
		// Three seconds pass here before the second code, against one second in the sales test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		QrCamera.show("http://m.labelco.example/B?s=STU0001");
		// mGetURL is the scanned host plus /Phone/StuAttendance?DNA= and the s value.
		assertEquals("http://m.labelco.example/Phone/StuAttendance?DNA=STU0001", next(screen, WebforCampusActivity.class).getStringExtra("mGetURL"));
	}

	@Test
	public void engineerScanOpensRepairRequestOrRepairStepByProductState() throws Exception {
		// The same intent opens both screens; only the scanned product differs.
		Intent in = new Intent().putExtra("engineerUid", DEMO).putExtra("engineer", true);
		CaptureforEngActivity screen = open(CaptureforEngActivity.class, in);
		scan(screen, "http://m.labelco.example/B?s=P10001");
		Intent repair = next(screen, RepairActivity.class);
		assertEquals("净水器 CD-100", repair.getStringExtra("strRequestValue"));
		// ICSN is the s value lower-cased: P10001 gives p10001.
		assertEquals("p10001", repair.getStringExtra("ICSN"));

		CaptureforEngActivity again = open(CaptureforEngActivity.class, in);
		scan(again, "http://m.labelco.example/B?s=P10002");
		// P10002 leads to EngineerRepairActivity rather than RepairActivity, by the product state
		// the stub serves.
		assertEquals("p10002", next(again, EngineerRepairActivity.class).getStringExtra("ICSN"));
	}

	@Test
	public void inspectionScanChecksInOrSavesTheCheckInOffline() throws Exception {
		Intent in = new Intent().putExtra("UserId", DEMO);
		CaptureforInp screen = open(CaptureforInp.class, in);
		scan(screen, "http://m.scanservice.example/B?s=PT0001");
		Intent right = next(screen, InspectionResultRightActivity.class);
		// GuidKey must equal the Guid of the first row of the stub's inspections table.
		assertEquals(State.str(State.table("inspections").get(0).getAsJsonObject(), "Guid"), right.getStringExtra("GuidKey"));

		// With the scan service marked down in the stub state, the same scan is saved locally and
		// reported on the error screen.
		State.obj("scanService").addProperty("down", true);
		CaptureforInp offline = open(CaptureforInp.class, in);
		scan(offline, "http://m.scanservice.example/B?s=PT0001");
		assertEquals("保存成功", next(offline, InspectionResultErrorActivity.class).getStringExtra("rtnSaveMsg"));
		// Opens the app's local database through the screen's context. The saved row holds the
		// lower-cased code and the UserId extra.
		DatabaseHelper db = new DatabaseHelper(offline);
		try (Cursor c = db.getReadableDatabase().rawQuery("select icsn, userid from patrolinfo", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("pt0001", c.getString(0));
			assertEquals(DEMO, c.getString(1));
		} finally {
			db.close();
		}
	}
}
