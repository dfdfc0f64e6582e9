/*
 * Sends a friend request for the viewed user to the AddFriend endpoint. When the reply's RtnCode
 * is "1", it records the request message in the local getaddfriendlist table and then posts a
 * success task to the activity's handler. Any other code posts a fail task carrying the parsed
 * reply, and I/O or JSON parse errors post a network-error task. Every request field is read from
 * the activity's userId, user and friendMessage, so these must be set before run is called.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.AddFriend;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class AddFriendTask implements Runnable {
	final UserDetailActivity activity;

	AddFriendTask(UserDetailActivity userdetailactivity) {
		activity = userdetailactivity;
	}

	public void run() {
		AddFriend friend;
		String url = "https://m.campusapp.example/ChatManage/AddFriend";
		String key = "Key";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.userId);
		params.put("fUserId", activity.user.getUserId());
		params.put("Text", activity.friendMessage);
		// Key is recomputed from the current user's id by DesUtil.encryptWithTimestamp on every
		// run rather than being stored.
		params.put(key, DesUtil.encryptWithTimestamp(activity.userId));
		try {
			String result = HttpClient2.post(url, params, null);
			Logger.debug((new StringBuilder()).append("result : ").append(result)
					.toString());
			friend = new com.google.gson.Gson().fromJson(result, AddFriend.class);
			// Gson returns null for an empty body, so throwing here sends that case to the
			// network-error branch instead of causing a NullPointerException below.
			if (friend == null)
				throw new IOException("empty response");
			if ("1".equals(friend.getRtnCode())) {
				String selection = "ToUserId=?";
				String friendUserId = activity.user.getUserId();
				String[] selectionArgs = (new String[] { friendUserId });
				Cursor cursor = activity.database.query("getaddfriendlist", null,
						selection, selectionArgs, null, null, null);
				Logger.debug((new StringBuilder()).append("UserDetail cursor,getCount : ")
						.append(cursor.getCount()).toString());
				// If a row for this recipient already exists, only its Content is replaced with
				// the new message; otherwise a full row is inserted, built from the viewed user's
				// fields and fixed Type, MsgType and Status values.
				if (cursor.getCount() > 0) {
					Logger.debug("execute update");
					ContentValues values = new ContentValues();
					values.put("Content", activity.friendMessage);
					String where = "ToUserId=? and UserId=?";
					String[] whereArgs = (new String[] { activity.user.getUserId(),
							activity.userId });
					activity.database.update("getaddfriendlist", values, where,
							whereArgs);
				} else {
					Logger.debug("execute insert");
					ContentValues values = new ContentValues();
					values.put("UserId", activity.userId);
					values.put("ToUserId", activity.user.getUserId());
					values.put("UserName", activity.user.getUserName());
					values.put("ImgUrl", activity.user.getImgUrl());
					values.put("Content", activity.friendMessage);
					values.put("Type", "1");
					values.put("CreateTime", activity.user.getCreateTime());
					values.put("MsgType", "1");
					values.put("Status", "2");
					activity.database.insert("getaddfriendlist", null, values);
				}
				cursor.close();
				// The cursor is closed before the success task is queued, and the local write
				// happens only after the server has accepted the request.
				activity.handler.post(new AddFriendSuccessTask(this));
			} else {
				activity.handler.post(new AddFriendFailTask(this, friend));
			}
		} catch (IOException | com.google.gson.JsonParseException e) {
			e.printStackTrace();
			activity.handler.post(new AddFriendNetErrorTask(this));
		}
	}
}
