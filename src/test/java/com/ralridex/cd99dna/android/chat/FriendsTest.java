/*
 * Tests for friend management: the friend list, profiles, user search, friend requests and adding
 * by QR code. Each test seeds friendships, requests or users into State or into the app's local
 * tables, then drives the screens through their views. The checks read what the app sent to State
 * (through requestsFrom or State.rows) or what the screens show. Screens that return a result get
 * it passed back by hand with receiveResult.
 */
package com.ralridex.cd99dna.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends ChatTestBase {

	private static void befriend(String a, String b) {
		// A friendship is stored as two rows, one for each direction.
		for (String[] p : new String[][]{{a, b}, {b, a}}) {
			JsonObject f = new JsonObject();
			f.addProperty("UserId", p[0]);
			f.addProperty("FriendId", p[1]);
			State.add("chatFriends", f);
		}
	}

	private static void request(String from, String to) {
		JsonObject q = new JsonObject();
		q.addProperty("UserId", from);
		q.addProperty("ToUserId", to);
		q.addProperty("Text", "我是 " + from);
		q.addProperty("Status", "1");
		State.add("chatFriendRequests", q);
	}

	private static List<JsonObject> requestsFrom(String from) {
		// Requests sent by that user, in State order; the size checks below expect DEMO to have
		// sent none before the test acts.
		return State.rows("chatFriendRequests", "UserId", from);
	}

	private Intent profile(String id, String name, String visible) {
		GetAllFriend.RowsBean user = new GetAllFriend.RowsBean();
		user.setUserId(id);
		user.setUserName(name);
		// Setting visiable to "visiable" opens the stranger's profile with the add-friend box,
		// while null opens a friend's profile, which is what searchUser asserts on intents the app
		// builds.
		return new Intent(app, screen("UserDetailActivity")).putExtra("user", user).putExtra("UserId", DEMO).putExtra("visiable", visible);
	}

	/** The friend list with letter groups, side bar and count; a tap opens the profile. */
	@Test
	public void friendListWithLettersAndCount() {
		// Together with the seeded FRIEND this makes the two contacts that the footer count below
		// has to show.
		befriend(DEMO, stranger("阿明"));
		Activity chat = start(screen("ChatActivity"), null);
		chat.findViewById(R.id.chat_tv_address).performClick();
		// The footer view exists only after the address page is inflated, so it is checked for
		// null before being read.
		waitFor(() -> chat.findViewById(R.id.frg_address_foot_tv) != null
				&& "2位联系人".equals(((TextView) chat.findViewById(R.id.frg_address_foot_tv)).getText().toString()));
		ListView list = chat.findViewById(R.id.listview);
		layout(list, 480, 2000);
		// Each contact row carries its group letter header, with A before H; row 0 is not checked.
		assertEquals(java.util.Arrays.asList("A", "阿明"), texts(list.getChildAt(1)));
		assertEquals(java.util.Arrays.asList("H", "好友甲"), texts(list.getChildAt(2)));

		View bar = chat.findViewById(R.id.sidebarview);
		// The bar is laid out 270 px high; a touch at y 75 is expected to select H, which the tip
		// view echoes.
		layout(bar, 24, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 75, 0));
		assertEquals("H", ((TextView) chat.findViewById(R.id.tip)).getText().toString());

		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent open = shadowOf(chat).getNextStartedActivity();
		// The profile receives the whole user bean as a Serializable extra, not just the id.
		assertEquals(FRIEND, ((GetAllFriend.RowsBean) open.getSerializableExtra("user")).getUserId());
	}

	/** A friend's profile loads; a stranger gets a friend request; a friend is deleted. */
	@Test
	public void profileRequestAndDelete() {
		String tom = stranger("tom");
		Activity stranger = start(screen("UserDetailActivity"), profile(tom, "tom", "visiable"));
		((EditText) stranger.findViewById(R.id.userdetail_et_content)).setText("我是演示");
		stranger.findViewById(R.id.userdetail_btn_addfriend).performClick();
		// The request reaches the server from a background thread, so the test waits until State
		// holds it.
		waitFor(() -> requestsFrom(DEMO).size() == 1);
		assertEquals("我是演示", State.str(requestsFrom(DEMO).get(0), "Text"));

		Activity friend = start(screen("UserDetailActivity"), profile(FRIEND, "好友甲", null));
		// Profile details load from the server after the screen opens; seeing one expected field
		// means the load has finished.
		waitFor(() -> texts(friend.getWindow().getDecorView()).contains("北京"));
		assertTrue(texts(friend.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("甲", "13800000002")));
		friend.findViewById(R.id.userdetail_more).performClick();
		// The menu is a private field with no view id, so it is read by reflection; renaming that
		// field breaks this test.
		PopupWindow menu = ReflectionHelpers.getField(friend, "popupWindow");
		menu.getContentView().findViewById(R.id.bt_clear).performClick();
		// Delete asks for confirmation first; after it is confirmed, the friendship is removed on
		// the server and the profile finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(friend::isFinishing);
		// Only DEMO's side of the friendship is checked.
		assertTrue(State.rows("chatFriends", "UserId", DEMO).isEmpty());
	}

	/** Searching asks for an account, then finds a friend, a non-friend (with the add box), or nobody. */
	@Test
	public void searchUser() {
		stranger("tom");
		Activity search = start(screen("NewFriendActivity"), new Intent(app, screen("NewFriendActivity")).putExtra("UserId", DEMO));
		EditText input = search.findViewById(R.id.newfriend_et_uid);
		View button = search.findViewById(R.id.newfriend_btn_add);
		button.performClick();
		// Asserted without waiting, so the empty-box check runs synchronously on the click.
		assertEquals("请输入对方账号", ShadowToast.getTextOfLatestToast());
		input.setText("friend");
		button.performClick();
		// peek leaves the intent queued, so next can then take it.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		// The account friend is expected to be FRIEND's, so the profile opens as a friend's,
		// without the visiable extra.
		assertNull(next(search).getStringExtra("visiable"));
		input.setText("tom");
		button.performClick();
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent found = next(search);
		assertEquals("u-tom", ((GetAllFriend.RowsBean) found.getSerializableExtra("user")).getUserId());
		assertEquals("visiable", found.getStringExtra("visiable"));
		input.setText("nobody");
		button.performClick();
		TextView tips = search.findViewById(R.id.newfriend_tv_tips);
		// An unknown account starts no screen; the tip view shows the message instead.
		waitFor(() -> "该用户不存在".equals(tips.getText().toString()));
	}

	/** An incoming request shows by the 5 s poll and is accepted; an earlier own request is sent again. */
	@Test
	public void acceptIncomingRequestAndReAdd() {
		String lily = stranger("lily"), tom = stranger("tom");
		request(lily, DEMO);
		ContentValues mine = new ContentValues(); // a request demo sent to tom earlier
		mine.put("UserId", DEMO);
		mine.put("ToUserId", tom);
		mine.put("UserName", "tom");
		mine.put("CreateTime", "2026-01-01 10:00:00");
		// Status "2" for this earlier local request; it is the list's second row, whose add button
		// is pressed below.
		mine.put("Status", "2");
		try (SQLiteDatabase d = db()) { d.insert("getaddfriendlist", null, mine); }
		Activity page = start(screen("NewFriendActivity"), new Intent(app, screen("NewFriendActivity")).putExtra("UserId", DEMO));
		ListView list = page.findViewById(R.id.newfriend_listview);
		// Two rows: lily's incoming request from the server and DEMO's local row for tom.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		layout(list, 480, 2000);
		View lilyRow = list.getChildAt(0);
		assertEquals(View.VISIBLE, lilyRow.findViewById(R.id.newfriend_item_btn_accept).getVisibility());
		lilyRow.findViewById(R.id.newfriend_item_btn_accept).performClick();
		// The list is laid out again on every poll, because accepting refreshes the rows and the
		// old children would be out of date.
		waitFor(() -> { layout(list, 480, 2000); return list.getChildAt(0).findViewById(R.id.newfriend_item_tv_tips).getVisibility() == View.VISIBLE; });
		assertTrue(State.rows("chatFriends", "UserId", DEMO).stream().anyMatch(f -> lily.equals(State.str(f, "FriendId"))));

		// Pressing add on the earlier request sends it again; since DEMO had sent nothing before,
		// a single new row in State proves it went out.
		list.getChildAt(1).findViewById(R.id.newfriend_item_btn_add).performClick();
		waitFor(() -> requestsFrom(DEMO).size() == 1);
		assertEquals(tom, State.str(requestsFrom(DEMO).get(0), "ToUserId"));
	}

	/** The scanned QR code of a user sends them a friend request. */
	@Test
	@org.robolectric.annotation.Config(shadows = camera.QrCamera.class)
	public void addFriendByQrCode() throws Exception {
		String tom = stranger("tom");
		Activity chat = start(screen("ChatActivity"), null);
		chat.findViewById(R.id.chat_iv_add).performClick();
		// The add menu is a private popup field, read by reflection to reach its scan entry.
		PopupWindow popup = ReflectionHelpers.getField(chat, "popupWindow");
		popup.getContentView().findViewById(R.id.add_friends_scan).performClick();
		Intent scan = next(chat);
		shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
		Activity scanner = start(screen("CaptureforAddFriends"), scan);
		// The QrCamera shadow from @Config drives the scanner: its surfaces are created first,
		// then tom's id is presented as the scanned code.
		camera.QrCamera.surfacesCreated(scanner);
		camera.QrCamera.show(tom); // tom's chat QR code in front of the camera
		waitFor(scanner::isFinishing);
		// Robolectric does not pass results between activities, so the scanner's result is handed
		// to chat by hand; this is what starts the request.
		shadowOf(chat).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		waitFor(() -> requestsFrom(DEMO).size() == 1);
		assertEquals(tom, State.str(requestsFrom(DEMO).get(0), "ToUserId"));
		// The confirmation toast can come after the request reaches State, so it is waited for
		// separately.
		waitFor(() -> chat.getString(R.string.userdetail_addnewfriend_tips).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opening chat loads the own chat profile into preferences. */
	@Test
	public void ownProfileIntoPreferences() {
		start(screen("ChatActivity"), null);
		SharedPreferences prefs = app.getSharedPreferences("share_data", 0);
		// Waits for UserId to appear, then expects the other profile fields to be present already.
		waitFor(() -> DEMO.equals(prefs.getString("UserId", "")));
		assertEquals("演示用户", prefs.getString("UserName", ""));
		assertEquals("演示", prefs.getString("NickName", ""));
		assertEquals("13800000001", prefs.getString("Phone", ""));
		assertEquals("http://m.imagehost.example/Pictures/main/demo.png", prefs.getString("ImgUrl", ""));
	}
}
