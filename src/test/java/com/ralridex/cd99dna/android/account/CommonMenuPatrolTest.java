/*
 * Checks that SettingActivity's menu list fills with two entries from the stub server. It then
 * checks that a patrolinfo row written while offline is sent to NetworkRecordService when a
 * connectivity broadcast arrives, and is then removed from the table. setUp starts the stub
 * server, loads its state and grants READ_PHONE_STATE before each test.
 */
package com.ralridex.cd99dna.android.account;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;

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

/** SettingActivity's common menu (GetCommonMenu) and the offline patrol rows sent on when the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class CommonMenuPatrolTest {
	@Before
	public void setUp() {
		StubServer.start();
		State.load();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void commonMenuShowsAndPatrolRowsGoToNetworkRecordService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity a = Robolectric.buildActivity(Ui.screen("SettingActivity")).setup().get();
		ListView menu = a.findViewById(R.id.initdataListView);
		// The adapter is set asynchronously after the menu reply, so the test waits for it before
		// counting.
		Ui.await(() -> menu.getAdapter() != null);
		assertEquals(2, menu.getAdapter().getCount());

		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// The row is inserted directly with bound arguments. It names the demo user and a GPS
		// string that must reappear in the JSON sent on.
		db.execSQL("insert into patrolinfo (icsn, userid, type, date, gps) values (?, ?, ?, ?, ?)",
				new Object[] {"ICSN0001", SettingLoginTest.DEMO, "1", "2026-12-15 09:30:00", "104.06,30.67"});
		db.close();
		// Broadcasting CONNECTIVITY_ACTION makes the app send pending rows. The JsonStr extra of
		// the started service carries them.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		String json = Ui.service(app, "NetworkRecordService").getStringExtra("JsonStr");
		assertTrue(json, json.contains("\"Icsn\":\"ICSN0001\"") && json.contains("\"GPS\":\"104.06,30.67\""));
		db = new DatabaseHelper(app).getReadableDatabase();
		// Once the rows are handed to the service, the table is emptied.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "patrolinfo"));
		db.close();
	}
}
