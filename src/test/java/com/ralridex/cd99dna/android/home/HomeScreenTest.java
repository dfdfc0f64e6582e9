/*
 * Drives DNAMainEntry, the web-based home: its loading dialog, its offline background, how its
 * WebViewClient routes links to screens, its bottom bar and back key, and the home picture it
 * downloads. logIn writes the login state straight into the temp preferences. next idles the main
 * looper before it reads the next started activity, so starts that are posted to the looper are
 * not missed. The link-routing test logs in for real through SettingActivity against the stub
 * server, then restarts the running home before it tries the same link again. The tests rely on
 * server.State holding the menu permissions and the picture URL that the stub returns.
 */
package com.ralridex.cd99dna.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chat.activity.ClassicMarketingActivity;
import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chat.activity.MainActivity;
import com.ralridex.cd99dna.android.chat.activity.NoAccessWebView;
import com.ralridex.cd99dna.android.chat.activity.PlayActivity;
import com.ralridex.cd99dna.android.chat.activity.RepairCardActivity;
import com.ralridex.cd99dna.android.chat.activity.SettingActivity;
import com.ralridex.cd99dna.android.chy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** DNAMainEntry's jobs: loading dialog and offline background, web link routing, bottom bar and exit, home picture. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * This must equal the user id the stub server returns for the demo login, because
	 * RepairCardActivity's engineerUid is compared with it; LocationAndInfoTest puts it into its
	 * upload record.
	 */
	static final String USER = "6b1f2c3d-0001-4a00-8000-000000000001";
	private Application app;

	@Before
	public void setUp() {
		app = Phone.start("861234567890123");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/**
	 * Writes isLogin, userName and jsonTemp in the temp preferences; commit writes them before
	 * returning, so an activity built right after sees them. Tests here pass an empty menuJson.
	 */
	static void logIn(Context c, String menuJson) {
		c.getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
				.putString("userName", USER).putString("jsonTemp", menuJson).commit();
	}

	/**
	 * Returns null when nothing was started, which the no-permission case relies on.
	 */
	private Intent next() {
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void loadingDialogClosesWhenPageLoadsAndOfflineShowsDefaultBackground() {
		DNAMainEntry home = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		// Right after setup, the latest dialog is the loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("加载中", ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		WebView web = home.findViewById(R.id.dnamainentry_webview);
		// Robolectric's WebView loads nothing, so the test calls the client's onPageFinished
		// itself with the last URL; that closes the dialog and shows the web view.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(!loading.isShowing() && web.getVisibility() == View.VISIBLE);

		// A null active network makes the app see no connection; the home button then hides the
		// web view and shows the default background.
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		home.findViewById(R.id.dnamainentry_btm_home).performClick();
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.dnamainentry_default_bg).getVisibility());
	}

	@Test
	public void webLinksOpenTheirScreensByMenuPermission() throws Exception {
		ActivityController<DNAMainEntry> running = Robolectric.buildActivity(DNAMainEntry.class).setup();
		WebView web = running.get().findViewById(R.id.dnamainentry_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		shadowOf(app).clearNextStartedActivities();
		// Not logged in: a log=1 link asks for the login first; the login's menu links decide the next ones.
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/x?AType=1&MenuID=10&log=1");
		// Not logged in, the log=1 link opens SettingActivity with mainLogin set, instead of
		// opening the menu's screen.
		Intent login = next();
		assertEquals(SettingActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("mainLogin", false));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, login).setup().get();
		((EditText) settings.findViewById(R.id.userName)).setText("demo");
		((EditText) settings.findViewById(R.id.passWord)).setText("123456");
		settings.findViewById(R.id.settings_btn_login).performClick();
		// Polls up to 200 × 25 ms for SettingActivity's background login to set isLogin in the
		// temp preferences.
		for (int i = 0; i < 200 && !app.getSharedPreferences("temp", Context.MODE_PRIVATE).getBoolean("isLogin", false); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// Stops and restarts the running home so it picks up the login written by SettingActivity
		// before the same link is tried again.
		running.pause().stop().restart().resume();
		shadowOf(app).clearNextStartedActivities();

		// With the login in place, MenuID 10 opens RepairCardActivity and passes the logged-in
		// user's id.
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/x?AType=1&MenuID=10&log=1");
		Intent repair = next();
		assertEquals(RepairCardActivity.class.getName(), repair.getComponent().getClassName());
		assertEquals(USER, repair.getStringExtra("engineerUid"));
		// A phone scheme link with MenuID 0 opens the anti-fake MainActivity.
		client.shouldOverrideUrlLoading(web, "phone://antifake?AType=1&MenuID=0&log=0");
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		String pkg = "com.ralridex.cd99dna.android.chat.activity.";
		// These links are checked against class names given as strings; each path opens a
		// different screen: StuAttendanceIndex opens CampusPassActivity, Control opens
		// IntelligentControlActivity, and Sales opens SalesPromotionActivity.
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/Phone/StuAttendanceIndex?MenuID=4&log=0");
		assertEquals(pkg + "CampusPassActivity", next().getComponent().getClassName());
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/Phone/Control?MenuID=5&log=0");
		assertEquals(pkg + "IntelligentControlActivity", next().getComponent().getClassName());
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/Phone/Sales?MenuID=7&log=0");
		assertEquals(pkg + "SalesPromotionActivity", next().getComponent().getClassName());
		// MenuID 211 opens NoAccessWebView and passes it a URL on another host rather than the
		// clicked link.
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/x?AType=1&MenuID=211&log=1");
		Intent noAccess = next();
		assertEquals(NoAccessWebView.class.getName(), noAccess.getComponent().getClassName());
		assertEquals("http://m.service.example/Phone/WPatrolIndex", noAccess.getStringExtra("NoAccessURL"));
		// MenuID 9 is not allowed by the login's menu, so nothing starts and only a toast appears.
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/x?AType=1&MenuID=9&log=1");
		assertNull(next());
		assertEquals("此项功能无权限", ShadowToast.getTextOfLatestToast());
		// log=2 opens a screen with the Logout extra set.
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/x?log=2");
		assertTrue(next().getBooleanExtra("Logout", false));
		// A link without menu parameters stays in the web view, which loads that exact URL.
		client.shouldOverrideUrlLoading(web, "http://m.mainsite.example/Phone/News?id=1");
		assertEquals("http://m.mainsite.example/Phone/News?id=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void bottomBarOpensScreensAndSecondKeyExits() {
		DNAMainEntry home = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		shadowOf(app).clearNextStartedActivities();
		home.findViewById(R.id.dnamainentry_btm_goods).performClick();
		assertEquals(ClassicMarketingActivity.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.dnamainentry_btm_play).performClick();
		assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
		// Without a login, chat opens SettingActivity with chatLogin set instead of the chat
		// screen.
		home.findViewById(R.id.dnamainentry_btm_chat).performClick();
		Intent chat = next();
		assertEquals(SettingActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getBooleanExtra("chatLogin", false));
		home.findViewById(R.id.dnamainentry_btm_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());

		// A new home is built after logIn, because the first one was set up while no login
		// existed.
		logIn(app, "");
		home = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		home.findViewById(R.id.dnamainentry_btm_chat).performClick();
		// Once logged in, chat opens ChatActivity, checked by class name.
		assertEquals("com.ralridex.cd99dna.android.chat.activity.ChatActivity", next().getComponent().getClassName());

		ShadowToast.reset();
		home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertNull(ShadowToast.getLatestToast()); // only the back key counts towards exit
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("点击两次退出", ShadowToast.getTextOfLatestToast()); // a second press within 3 s calls System.exit
	}

	@Test
	public void homePictureIsDownloadedStoredAndShownOnNextStart() throws Exception {
		// The test logs in before the start and then waits for the home to request the main
		// picture.
		logIn(app, "");
		Robolectric.buildActivity(DNAMainEntry.class).setup();
		File pic = new File(app.getFilesDir(), "MainDefPicture");
		String url = "http://m.imagehost.example/Pictures/main/demo.png";
		// Polls up to 100 × 50 ms for the picture URL to be saved under MainDefPic; the image
		// itself goes to MainDefPicture in the app's files directory.
		for (int i = 0; i < 100 && !url.equals(app.getSharedPreferences("MainPicture", 0).getString("MainDefPic", null)); i++) Thread.sleep(50);
		assertEquals(url, app.getSharedPreferences("MainPicture", 0).getString("MainDefPic", null));
		assertTrue(pic.length() > 0);
		// The second start shows the stored file; the stored image is 360 pixels wide.
		DNAMainEntry again = Robolectric.buildActivity(DNAMainEntry.class).setup().get();
		ImageView bg = again.findViewById(R.id.dnamainentry_default_bg);
		assertEquals(360, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
		// The unchanged lastModified after 1.5 s shows that the second start did not rewrite the
		// file.
		long stored = pic.lastModified();
		Thread.sleep(1500);
		assertEquals(stored, pic.lastModified());
		// Exactly two requests, one per start: the second start still asks the server, but it does
		// not store the image again.
		assertEquals(2, server.State.received("/PhoneWebAPI/GetMainPicture").size());
	}
}
