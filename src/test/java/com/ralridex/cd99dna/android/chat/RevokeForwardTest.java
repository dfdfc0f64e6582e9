/*
 * Tests for the long-press menu on a thread message: revoking one of DEMO's own messages and
 * forwarding a message with a note. longPress lays out the thread, long-clicks the row that shows
 * the given text and returns the dialog that opens, and the tests then press its buttons. The
 * outcomes are checked in State, which holds the stored messages and the requests the server
 * received.
 */
package com.ralridex.cd99dna.android.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RevokeForwardTest extends ChatTestBase {

	private static Dialog longPress(Activity detail, String text) {
		// Without layout no rows exist and withText returns null.
		layout(thread(detail), 480, 2000);
		withText(thread(detail), text).performLongClick();
		return ShadowDialog.getLatestDialog();
	}

	/** An own message is revoked within 120 s; an older one is refused. */
	@Test
	public void revokeWithinTwoMinutesOnly() {
		// 180_000 ms ago is three minutes, which is past the 120 s limit.
		history(FRIEND, "三分钟前", 2, State.time(System.currentTimeMillis() - 180_000), "77");
		Activity detail = openThread(FRIEND);
		EditText input = detail.findViewById(R.id.chatdetail_edittext_send);
		input.setText("发错了");
		detail.findViewById(R.id.chatdetail_btn_send).performClick();
		// The send box clears once the send has been handled.
		waitFor(() -> input.getText().length() == 0);

		longPress(detail, "发错了").findViewById(R.id.chatdetail_dialog_revoke).performClick();
		// get(0) is the only message DEMO sends FRIEND in this test.
		JsonObject sent = stored(DEMO, FRIEND).get(0);
		// Revoking sets a Revoked flag on the server row; it is read through the same object, so
		// the row is not replaced.
		waitFor(() -> "true".equals(State.str(sent, "Revoked")));
		waitFor(() -> { layout(thread(detail), 480, 2000); return texts(thread(detail)).contains("你撤回了一条消息"); });

		longPress(detail, "三分钟前").findViewById(R.id.chatdetail_dialog_revoke).performClick();
		assertEquals("发送时间超过2分钟的消息不能撤回", ShadowToast.getTextOfLatestToast());
		// Only one revoke request reached the server, so the refused attempt was stopped in the
		// app.
		assertEquals(1, State.received("/ChatManage/RevokeChatMessage").size());
	}

	/** A received message is forwarded with a note to a friend picked in CreateNewChatActivity. */
	@Test
	public void forwardToNewChatWithNote() {
		String lily = stranger("lily");
		// Two-way friendship for lily, one row per direction.
		for (String[] p : new String[][]{{DEMO, lily}, {lily, DEMO}}) {
			JsonObject f = new JsonObject();
			f.addProperty("UserId", p[0]);
			f.addProperty("FriendId", p[1]);
			State.add("chatFriends", f);
		}
		ContentValues cached = new ContentValues(); // the friend list AddressFragment cached
		cached.put("UserId", DEMO);
		cached.put("ToUserId", lily);
		cached.put("UserName", "lily");
		try (SQLiteDatabase d = db()) { d.insert("getallfriend", null, cached); }
		history(FRIEND, "周六爬山", 0, "2026-01-01 10:00:00", null);

		Activity detail = openThread(FRIEND);
		longPress(detail, "周六爬山").findViewById(R.id.chatdetail_dialog_replay).performClick();
		Activity replay = start(screen("ReplayActivity"), next(detail));
		replay.findViewById(R.id.replay_create_tv_newchat).performClick();
		Intent request = next(replay);
		Activity pick = start(screen("CreateNewChatActivity"), request);
		ListView friends = pick.findViewById(R.id.create_newchat_listview);
		// The picker lists the cached table written above, so lily is row 0.
		friends.performItemClick(null, 0, 0);
		// The picker's result is handed back by hand; the forward dialog then opens on replay.
		shadowOf(replay).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.replay_edittext)).setText("一起去吗");
		dialog.findViewById(R.id.replay_btn_send).performClick();
		// Two messages to lily: the forwarded text first, then the note.
		waitFor(() -> stored(DEMO, lily).size() == 2);
		assertEquals("周六爬山", State.str(stored(DEMO, lily).get(0), "Content"));
		assertEquals("一起去吗", State.str(stored(DEMO, lily).get(1), "Content"));
	}
}
