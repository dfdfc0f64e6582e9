package com.ralridex.cd99dna.android.nfc;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The engineer's menu lists its entries and each kind of entry leads where it says, with the engineer. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {
	static DNAMenuItem item(String name, String url, DNAMenuItem... children) {
		DNAMenuItem m = new DNAMenuItem();
		m.setID(name.hashCode() + "");
		m.setName(name);
		m.setURL(url);
		m.setChild(new ArrayList<>(Arrays.asList(children)));
		return m;
	}

	/** A third-level entry: the login reply gives those no Child list. */
	static DNAMenuItem leaf(String name, String url) {
		DNAMenuItem m = item(name, url);
		m.setChild(null);
		return m;
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		Class<? extends Activity> screen = Run.screen("NextMenuActivity");
		Application app = Run.start();
		DNAMenuItem leaf = item("维修记录", "http://m.service.example/Phone/MaintenanceRecordList?PhoneCode=@phonecode");
		DNAMenuItem sub = item("更多", "", leaf("巡检", "http://m.service.example/Phone/Patrol"));
		DNAMenuItem menu = item("工程师", "", leaf, sub, item("报修", "phone://repaire"), item("使用指南", "phone://guide"),
				item("检测升级", "phone://check"));
		// As the engineer's menu grid (EngineerMenuClickListener) opens it.
		Intent extras = new Intent(app, screen).putExtra("dna", menu).putExtra("engineerUid", "eng-1")
				.putExtra("mWebForNFC", "1");
		java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
		server.State.held.put("/androidupgradedirs/version.aspx", slow); // a slow version server does not hold up the screen
		Activity a = Robolectric.buildActivity(screen, extras).setup().get();
		assertEquals(0, server.State.received("/AndroidUpgradeDirs/Version.aspx").size());
		slow.countDown();
		ListView list = a.findViewById(R.id.nextMenu_listView);
		assertNotNull(Run.until(() -> list.getAdapter()));
		assertEquals(5, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent web = Run.started(a, "WebActivity");
		assertEquals("维修记录", ((DNAMenuItem) web.getSerializableExtra("dna")).getName());
		assertEquals("eng-1", web.getStringExtra("engineerUid"));
		list.performItemClick(null, 1, 1);
		Intent local = Run.started(a, "NextMenuLocalActivity");
		list.performItemClick(null, 2, 2);
		assertEquals("eng-1", Run.started(a, "EngineerActivity").getStringExtra("engineerUid"));
		list.performItemClick(null, 3, 3);
		assertNotNull(Run.started(a, "GuideMainActivity"));
		list.performItemClick(null, 4, 4);
		// "check": the version list is fetched, then the update check answers in a dialog of its own.
		assertNotNull(Run.until(() -> ShadowDialog.getLatestDialog() != Run.get(a, "progressDialog2")
				&& ShadowDialog.getLatestDialog().isShowing() && !((ProgressDialog) Run.get(a, "progressDialog2")).isShowing()));

		// The sub-menu lists its own entries; a leaf opens the web page.
		Activity l = Robolectric.buildActivity(Run.screen("NextMenuLocalActivity"), local).setup().get();
		ListView children = l.findViewById(R.id.childLocal_listView);
		assertNotNull(Run.until(() -> children.getAdapter()));
		children.performItemClick(null, 0, 0);
		web = Run.started(l, "WebActivity");
		assertEquals("巡检", ((DNAMenuItem) web.getSerializableExtra("dna")).getName());
		assertEquals("eng-1", web.getStringExtra("engineerUid"));

		// LocalActivity (no screen of the app starts it) lists a menu too; an entry with children opens them.
		Class<? extends Activity> localScreen = Run.screen("LocalActivity");
		Activity top = Robolectric.buildActivity(localScreen, new Intent(app, localScreen).putExtra("dna", menu)).setup().get();
		ListView tops = top.findViewById(R.id.local_listView);
		assertNotNull(Run.until(() -> tops.getAdapter()));
		tops.performItemClick(null, 1, 1);
		assertEquals("更多", ((DNAMenuItem) Run.started(top, "NextMenuLocalActivity").getSerializableExtra("dna")).getName());
	}
}
