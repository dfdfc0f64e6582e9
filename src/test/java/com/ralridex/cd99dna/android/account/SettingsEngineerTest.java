/*
 * Logs an engineer into SettingsActivity, which starts EngineerActivity with the Engineer object
 * and saves the name and password in the Engineer preferences. The test then checks the
 * apply-repair row, two toggles, four rows that each start another screen, a version check sent to
 * the stub server, and logout. All steps use one activity in order, so later steps run as the
 * logged-in engineer.
 */
package com.ralridex.cd99dna.android.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.Engineer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;

/** SettingsActivity (engineer side): login saving eName/ePwd, apply repair, toggles, rows, check update, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEngineerTest {
	@Before
	public void setUp() {
		StubServer.start();
		State.load();
	}

	/**
	 * Clicks a row and returns the short class name of the activity that the click started.
	 */
	String next(Activity s, int row) throws InterruptedException {
		s.findViewById(row).performClick();
		return Ui.started(s).getComponent().getShortClassName();
	}

	@Test
	public void engineerLogsInAppliesRepairTogglesAndOpensRows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences eng = app.getSharedPreferences("Engineer", 0);
		Activity s = Robolectric.buildActivity(Ui.screen("SettingsActivity")).setup().get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.setting_login).getVisibility());

		((EditText) s.findViewById(R.id.setting_username)).setText("demo");
		((EditText) s.findViewById(R.id.setting_password)).setText("123456");
		s.findViewById(R.id.loginTV).performClick();
		Intent home = Ui.started(s);
		assertTrue(home.getComponent().getClassName().endsWith(".EngineerActivity"));
		// The Engineer extra is serialized into the intent and carries the stub's address for the
		// demo account.
		assertEquals("成都市高新区天府大道100号", ((Engineer) home.getSerializableExtra("Engineer")).getAddress());
		assertEquals("demo", eng.getString("eName", ""));
		assertEquals("123456", eng.getString("ePwd", ""));

		s.findViewById(R.id.settings_apply_repair).performClick();
		Intent repair = Ui.started(s);
		// The repair screen gets the login name as engineerUid.
		assertEquals("demo", repair.getStringExtra("engineerUid"));

		s.findViewById(R.id.toggle_AutoPlay).performClick();
		s.findViewById(R.id.toggle_StartOnBoot).performClick();
		SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
		// The AutoPlay toggle is checked through nfc_open and the StartOnBoot toggle through
		// sys_voice. Each flips from the default the assertion assumes.
		assertTrue(defaults.getBoolean("nfc_open", false));
		assertFalse(defaults.getBoolean("sys_voice", true));

		assertTrue(next(s, R.id.settings_ishareLL).endsWith("IshareSettingsActivity"));
		assertTrue(next(s, R.id.settings_userguideLL).endsWith("GuideMainActivity"));
		assertTrue(next(s, R.id.settings_sysinfoLL).endsWith("AboutSystemActivity"));
		assertTrue(next(s, R.id.settings_partnerLL).endsWith("ClassicMarketingActivity"));

		// Counts earlier version requests, so the wait ends only on the request this click sends.
		int checks = State.received("/Xml/version_server.xml").size();
		s.findViewById(R.id.settings_checkupdateLL).performClick();
		Ui.await(() -> State.received("/Xml/version_server.xml").size() > checks);

		s.findViewById(R.id.exitTV).performClick();
		// Logout shows a toast and brings the login form back.
		Ui.toast("注销成功");
		assertEquals(View.VISIBLE, s.findViewById(R.id.setting_login).getVisibility());
	}
}
