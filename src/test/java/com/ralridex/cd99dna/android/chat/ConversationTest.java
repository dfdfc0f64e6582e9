/*
 * Tests for the conversation list and a single thread. They seed peer messages on the server or
 * history in the local database, open the screens with the extras the app itself uses, then wait
 * for the app's sync or poll to show the result in views and in the local unread counts.
 */
package com.ralridex.cd99dna.android.chat;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.ralridex.cd99dna.android.chy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.State;

import static org.junit.Assert.*;

public class ConversationTest extends ChatTestBase {

	/** The 2 s sync lists the peers' messages with summary and unread count; opening one marks only it read. */
	@Test
	public void conversationListSyncsAndOpensOneAsRead() {
		// lily's unread message plus the seeded conversation with FRIEND give the list its two
		// rows.
		String other = stranger("lily");
		peerSends(other, DEMO, "在吗", 3600);
		org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION);
		Activity home = start(screen("DNAMainEntry"), null); // the launcher; demo is logged in
		home.findViewById(R.id.dnamainentry_btm_chat).performClick();
		Activity chat = start(screen("ChatActivity"), next(home));
		ListView list = chat.findViewById(R.id.message_listview);
		View badge = chat.findViewById(R.id.chat_iv_message_tips);
		// The sync fills the adapter in the background; the rows themselves exist only after the
		// measure and layout below.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// Row 0 is expected to be FRIEND's thread, showing the name, the last text and an unread
		// count of 1.
		assertTrue(texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList("好友甲", "你好", "1")));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(FRIEND, org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity().getStringExtra("ToUserId"));
		// Opening clears only FRIEND's count in chatmessages; lily's stays 1, so the badge stays
		// until row 1 is opened as well.
		assertEquals(0, unread(FRIEND));
		assertEquals(1, unread(other));
		assertEquals(View.VISIBLE, badge.getVisibility());
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(View.GONE, badge.getVisibility());
	}

	private int unread(String peer) {
		// Reads the unread count the app keeps for each thread; if the pair has no row, getInt
		// fails on the unpositioned cursor.
		try (SQLiteDatabase d = db(); Cursor c = d.rawQuery("select MessageCount from chatmessages where UserId=? and ToUserId=?", new String[]{DEMO, peer})) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** The thread shows the newest 10, older ones on pull-to-refresh, and the peer's new message by the poll. */
	@Test
	public void threadPollsAndLoadsOlderOnPull() {
		State.rows("chatMessages", null, null).forEach(m -> m.addProperty("Read", true)); // the seed's message was delivered before
		// 15 local messages one second apart, so their order is fixed: the thread opens on the
		// newest 10, and the pull adds the other 5.
		for (int i = 1; i <= 15; i++) history(FRIEND, "旧消息" + i, 0, String.format("2026-01-01 10:00:%02d", i), null);
		Activity detail = openThread(FRIEND);
		assertEquals(10, thread(detail).getAdapter().getItemCount());
		((SwipeRefreshLayout.OnRefreshListener) detail).onRefresh();
		assertEquals(15, thread(detail).getAdapter().getItemCount());

		peerSends(FRIEND, DEMO, "刚到", 0);
		// 16 is the 15 history messages plus the one the poll fetches.
		waitFor(() -> thread(detail).getAdapter().getItemCount() == 16);
		thread(detail).measure(0, 0);
		thread(detail).layout(0, 0, 480, 800);
		assertTrue(texts(thread(detail)).contains("刚到"));
	}

	/** A voice clip the player cannot open is still stored, and the messages after it too. */
	@Test
	public void threadKeepsAClipThePlayerCannotOpen() {
		State.rows("chatMessages", null, null).forEach(m -> m.addProperty("Read", true));
		// The file holds one byte and the media info provider below returns null, so the player
		// cannot prepare this clip.
		State.putFile("/ChatFiles/broken.amr", "audio/amr", new byte[] {1});
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		peerSends(FRIEND, DEMO, "http://m.chat.example/ChatFiles/broken.amr", 0);
		// peerSends always writes Type 1; this row is switched to Type 2 so the app treats it as a
		// voice message.
		State.rows("chatMessages", "Content", "http://m.chat.example/ChatFiles/broken.amr").get(0).addProperty("Type", 2);
		peerSends(FRIEND, DEMO, "刚到", 0);
		Activity detail = openThread(FRIEND);
		// Both rows must arrive: the failed clip must not stop the text message after it from
		// being stored.
		waitFor(() -> thread(detail).getAdapter().getItemCount() == 2);
	}
}
