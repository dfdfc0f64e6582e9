package com.ralridex.cd99dna.android.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralridex.cd99dna.android.chy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PlayActivity loads the page PlayAction names; the page's phone:// hooks (share, call, SMS, login, GPS, pictures, logout). */
@RunWith(RobolectricTestRunner.class)
public class PlayPageTest {
	static final String BASE = "http://m.appservice.example/Phone/";
	static final String DEMO = SettingLoginTest.DEMO;
	Application app;

	@Before
	public void setUp() {
		StubServer.start();
		State.load();
		Ui.sounds();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void pageLoadsAndItsHooksWork() throws Exception {
		Activity p = Robolectric.buildActivity(Ui.screen("PlayActivity")).setup().get();
		WebView web = p.findViewById(R.id.play_webview);
		Ui.await(() -> shadowOf(web).getLastLoadedUrl() != null);
		// Before login the URL keeps the @userid placeholder and GPS=0.
		assertEquals(BASE + "PhonePlay?UserId=@userid&GPS=0", shadowOf(web).getLastLoadedUrl());
		// Hooks are driven by calling shouldOverrideUrlLoading on this client directly.
		WebViewClient page = shadowOf(web).getWebViewClient();

		page.shouldOverrideUrlLoading(web, "phone://share?shareTitle=乐玩&shareContent=一起来玩&shareUrl=" + BASE + "PhonePlay");
		// Share is wrapped in a chooser, and the real share intent is its EXTRA_INTENT. Its text
		// is the content and the URL joined by a space.
		Intent share = Ui.started(p).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("一起来玩 " + BASE + "PhonePlay", share.getStringExtra(Intent.EXTRA_TEXT));
		page.shouldOverrideUrlLoading(web, "phone://call?num=10086");
		assertEquals("tel:10086", Ui.started(p).getDataString());
		// The content is percent-encoded in the URL and must arrive decoded in sms_body.
		page.shouldOverrideUrlLoading(web, "phone://sms?num=10086&content=%E4%BD%A0%E5%A5%BD");
		Intent sms = Ui.started(p);
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("你好", sms.getStringExtra("sms_body"));

		// login from the page: SettingActivity for result, then the page again with the user's id
		page.shouldOverrideUrlLoading(web, "phone://phoneLogin?URL=" + BASE + "PhonePlay?UserId=@userid");
		Intent toLogin = Ui.started(p);
		// The intent PlayActivity started is used to launch SettingActivity, so that screen sees
		// the same extras.
		Activity s = Robolectric.buildActivity(Ui.screen("SettingActivity"), toLogin).setup().get();
		SettingLoginTest.login(s, "demo", "123456");
		Ui.await(s::isFinishing);
		// Robolectric does not route results between activities, so SettingActivity's result is
		// handed back to PlayActivity by hand. The page then reloads with @userid replaced by the
		// user id.
		shadowOf(p).receiveResult(toLogin, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals(BASE + "PhonePlay?UserId=" + DEMO, shadowOf(web).getLastLoadedUrl());

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(104.06);
		here.setLatitude(30.67);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// Idling the main looper delivers the simulated location to listeners before the GPS hook
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		page.shouldOverrideUrlLoading(web, "phone://phoneGetGPS?URL=" + BASE + "PlayGps");
		// The report is posted asynchronously, so the test waits until the stub server holds one.
		Ui.await(() -> State.table("gpsReports").size() == 1);
		assertEquals("104.06,30.67", State.str(State.table("gpsReports").get(0).getAsJsonObject(), "GPS"));

		// change picture: pick an image, it is uploaded, the reply is shown as a dialog
		File png = new File(app.getCacheDir(), "pick.png");
		// A small red PNG in the cache dir serves as the picked image for both upload steps.
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
		page.shouldOverrideUrlLoading(web, "phone://changePic?URL=" + BASE + "PlayChangePic?Guid=" + DEMO);
		Intent pick = Ui.started(p);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker result carries a file Uri. The upload reply shown as the dialog message must
		// equal the PlayPicture value the stub stored, and that file must exist on the stub.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Ui.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		String pic = State.str(State.user(DEMO), "PlayPicture");
		assertEquals(pic, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertNotNull(State.file(Uri.parse(pic).getPath()));

		// change head picture: pick, crop 250x250, upload
		page.shouldOverrideUrlLoading(web, "phone://changePicFor?URL=" + BASE + "PlayChangePicFor?Guid=" + DEMO);
		// The head picture flow takes two results. The pick leads to a crop intent asking for 250
		// by 250, and the crop result's data bitmap is then uploaded, after which HeadPicture is
		// non-empty.
		shadowOf(p).receiveResult(Ui.started(p), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent crop = Ui.started(p);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(250, crop.getIntExtra("outputX", 0));
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		Ui.await(() -> !State.str(State.user(DEMO), "HeadPicture").isEmpty());

		// Logout clears the login flag and the stored user name in the temp preferences, and
		// finishes the activity.
		page.shouldOverrideUrlLoading(web, "phone://phoneLogout?to=phone://phoneHome");
		SharedPreferences temp = app.getSharedPreferences("temp", 0);
		assertFalse(temp.getBoolean("isLogin", true));
		assertEquals("", temp.getString("userName", ""));
		assertTrue(p.isFinishing());
	}
}
