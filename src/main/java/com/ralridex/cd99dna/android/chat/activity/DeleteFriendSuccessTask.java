/*
 * Runs on the UI thread once the server confirms a delete. It removes the friendship from the
 * local database and closes the user detail screen. Chat messages, the chat list entry and the
 * friend row for this pair are deleted, while the friend-request row is kept and its Status is set
 * to 1. It then shows a toast, sets the shared sEnabled flag and finishes the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class DeleteFriendSuccessTask implements Runnable {
	final DeleteFriendTask owner;

	DeleteFriendSuccessTask(DeleteFriendTask deletefriendtask) {
		owner = deletefriendtask;
	}

	public void run() {
		// The same UserId/ToUserId filter is rebuilt for each table. Only rows owned by the
		// current user are touched; rows stored the other way round, with the friend as UserId,
		// stay in place.
		String where = "UserId=? and ToUserId=?";
		String userId = owner.owner.activity.userId;
		String friendUserId = owner.owner.activity.user.getUserId();
		String messageArgs[] = { userId, friendUserId };
		owner.owner.activity.database.delete("chatmessages", where, messageArgs);

		where = "UserId=? and ToUserId=?";
		userId = owner.owner.activity.userId;
		friendUserId = owner.owner.activity.user.getUserId();
		String listArgs[] = { userId, friendUserId };
		owner.owner.activity.database.delete("chatmessageslist", where, listArgs);

		where = "UserId=? and ToUserId=?";
		userId = owner.owner.activity.userId;
		friendUserId = owner.owner.activity.user.getUserId();
		String friendArgs[] = { userId, friendUserId };
		owner.owner.activity.database.delete("getallfriend", where, friendArgs);

		where = "UserId=? and ToUserId=?";
		ContentValues values = new ContentValues();
		values.put("Status", Integer.valueOf(1));
		userId = owner.owner.activity.userId;
		friendUserId = owner.owner.activity.user.getUserId();
		String statusArgs[] = { userId, friendUserId };
		owner.owner.activity.database.update("getaddfriendlist", values, where, statusArgs);
		ToastUtil.show(owner.owner.activity, R.string.userdetail_delete_success);
		UserDetailActivity.sEnabled = true;
		owner.owner.activity.finish();
	}
}
