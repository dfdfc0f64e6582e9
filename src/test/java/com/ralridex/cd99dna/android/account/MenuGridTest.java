/*
 * Starts ShowListActivity with a GetSecondMenu of four items and clicks each grid cell. The get
 * item starts WebforCampusActivity with its URL. The post items call the stub server, whose
 * replies lead to a toast, an AlertDialog or a DynamicActivity form. setUp starts the server,
 * loads state and calls Ui.sounds() before each test.
 */
package com.ralridex.cd99dna.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.GetSecondMenu;
import com.ralridex.cd99dna.android.chy.entity.ShowList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ShowListActivity's grid: "get" opens the page, "post" runs the action and shows what its reply asks for. */
@RunWith(RobolectricTestRunner.class)
public class MenuGridTest {
	/**
	 * Prefix of the post action URLs. The id suffix names the stub row that the action acts on, as
	 * the sign count check shows.
	 */
	static final String ACTION = "http://m.campusapp.example/Phone/MenuAction?id=";

	@Before
	public void setUp() {
		StubServer.start();
		State.load();
		Ui.sounds();
	}

	/**
	 * Builds a menu item whose actionType decides whether a click opens a page or posts to the
	 * URL. Every item shares the same image.
	 */
	static ShowList item(String name, String type, String url) {
		ShowList s = new ShowList();
		s.setMenuName(name);
		s.setActionType(type);
		s.setActionUrl(url);
		s.setImg("http://m.imagehost.example/Pictures/main/default.png");
		return s;
	}

	@Test
	public void gridItemsOpenPagesAndRunActions() throws Exception {
		GetSecondMenu menu = new GetSecondMenu();
		menu.setList(new ArrayList<>(java.util.List.of(item("课表", "get", "http://m.campusapp.example/Campus/Schedule"),
				item("签到", "post", ACTION + "sign"), item("通知", "post", ACTION + "notice"), item("报修单", "post", ACTION + "form"))));
		// as the menu tasks start it: the second menu from GetSecondMenu
		Activity a = Robolectric.buildActivity(Ui.screen("ShowListActivity"),
				new Intent(RuntimeEnvironment.getApplication(), Ui.screen("ShowListActivity")).putExtra("GetSecondMenu", menu)).setup().get();
		GridView grid = a.findViewById(R.id.showlist_gridview);
		// populateItems makes the GridView create its child views, so getChildAt works without a
		// layout pass.
		shadowOf(grid).populateItems();
		// Index 1 shows the second item, so grid order follows list order.
		assertEquals("签到", ((TextView) grid.getChildAt(1).findViewById(R.id.gridview_text)).getText().toString());

		shadowOf(grid).performItemClick(0);
		Intent page = Ui.started(a);
		assertTrue(page.getComponent().getClassName().endsWith(".WebforCampusActivity"));
		assertEquals("http://m.campusapp.example/Campus/Schedule", page.getStringExtra("mGetURL"));

		shadowOf(grid).performItemClick(1);
		// A successful sign post shows a toast and raises the count stored for the sign row to 1.
		Ui.toast("签到成功，第1次");
		assertEquals("1", State.str(State.row("menuActions", "id", "sign"), "count"));

		shadowOf(grid).performItemClick(2);
		// The notice reply arrives asynchronously and is shown in an AlertDialog.
		Ui.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("今天下午三点开会", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		shadowOf(grid).performItemClick(3);
		Intent form = Ui.started(a);
		assertTrue(form.getComponent().getClassName().endsWith(".DynamicActivity"));
		// The form reply is passed on as dynamic_json, which must contain a DNAWidgets key.
		assertTrue(form.getStringExtra("dynamic_json").contains("\"DNAWidgets\""));
	}
}
