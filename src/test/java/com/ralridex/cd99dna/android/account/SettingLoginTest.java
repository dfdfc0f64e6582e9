/*
 * Drives SettingActivity against the stub server through one login session. It checks that opening
 * the screen does not wait on a slow version request, that a wrong password is refused, and that a
 * good one stores the user, fills the info and menu, starts the notification service and routes on
 * to chat. A second open then logs in by itself from the saved credentials and routes to the
 * patrol screen, and logout clears the stored user.
 */
package com.ralridex.cd99dna.android.account;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** SettingActivity login (PhoneLogin), its stored user, info, menu and routing; auto-login; logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingLoginTest {
	/**
	 * The user id the server returns for login "demo"; after login it is what gets stored as
	 * userName.
	 */
	static final String DEMO = "6b1f2c3d-0001-4a00-8000-000000000001";
	Application app;

	/**
	 * Restarting the server and reloading State each time gives every test empty request records
	 * and fresh data.
	 */
	@Before
	public void setUp() {
		StubServer.start();
		State.load();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Only fills the form and clicks; the login runs in the background, so callers must wait for
	 * its effects.
	 */
	static void login(Activity a, String name, String pwd) {
		((EditText) a.findViewById(R.id.userName)).setText(name);
		((EditText) a.findViewById(R.id.passWord)).setText(pwd);
		a.findViewById(R.id.settings_btn_login).performClick();
	}

	@Test
	public void loginStoresUserShowsInfoAndMenuRoutesOnAutoLoginsAndLogsOut() throws Exception {
		SharedPreferences temp = app.getSharedPreferences("temp", 0);
		// from the chat tab without a login: no saved credentials, so nothing is posted and the form shows
		java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
		// The latch holds the version request open until it is counted down, so the checks below
		// run while it is still pending.
		State.held.put("/androidupgradedirs/version.aspx", slow); // a slow version server does not hold up the screen
		Activity a = Robolectric.buildActivity(Ui.screen("SettingActivity"),
				new Intent(app, Ui.screen("SettingActivity")).putExtra("chatLogin", true)).setup().get();
		assertTrue(State.received("/AndroidUpgradeDirs/Version.aspx").isEmpty());
		slow.countDown();
		assertTrue(State.received("/PhoneWebAPI/PhoneLogin").isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.settings_loginLinearLayout).getVisibility());

		login(a, "demo", "654321");
		Ui.toast("用户名或密码错误");
		assertFalse(temp.getBoolean("isLogin", false));

		login(a, "demo", "123456");
		Ui.await(() -> temp.getBoolean("isLogin", false));
		// Index 1 because the refused attempt above was request 0.
		assertEquals("demo", State.received("/PhoneWebAPI/PhoneLogin").get(1).p("PhoneName"));
		assertEquals(DEMO, temp.getString("userName", ""));
		assertEquals("123456", temp.getString("passWord", ""));
		assertEquals("张工", ((TextView) a.findViewById(R.id.eg_Name)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.eg_BoundPhone)).getText().toString());
		// The logged-in menu list holds two entries for this user.
		assertEquals(2, ((ListView) a.findViewById(R.id.engineerListView)).getAdapter().getCount());
		assertEquals(DEMO, Ui.service(app, "NotificationService").getStringExtra("UserId"));
		assertTrue(Ui.started(a).getComponent().getClassName().endsWith(".ChatActivity"));

		// the next open (from the home page's patrol link) logs in by itself with the saved user and routes on
		Activity b = Robolectric.buildActivity(Ui.screen("SettingActivity"), new Intent(app, Ui.screen("SettingActivity"))
				.putExtra("mainLogin", true).putExtra("AType", "1").putExtra("MenuID", "3")).setup().get();
		Intent patrol = Ui.started(b);
		assertTrue(patrol.getComponent().getClassName().endsWith(".InspectionActivity"));
		assertEquals(DEMO, patrol.getStringExtra("engineerUid"));
		// The third login is the automatic one, and it sends the saved user id as PhoneName rather
		// than the typed name.
		assertEquals(DEMO, State.received("/PhoneWebAPI/PhoneLogin").get(2).p("PhoneName"));

		// Logout empties the saved user and clears isLogin, so the form shows again.
		b.findViewById(R.id.settings_btn_exit).performClick();
		assertEquals("", temp.getString("userName", ""));
		assertFalse(temp.getBoolean("isLogin", true));
		assertEquals(View.VISIBLE, b.findViewById(R.id.settings_loginLinearLayout).getVisibility());
	}
}
