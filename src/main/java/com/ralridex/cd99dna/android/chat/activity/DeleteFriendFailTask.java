/*
 * Runs on the UI thread when the server refuses a delete. It shows the server's return message and
 * leaves the screen and local data unchanged.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.DeleteFriend;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class DeleteFriendFailTask implements Runnable {
	final DeleteFriend friend;
	final DeleteFriendTask owner;

	DeleteFriendFailTask(DeleteFriendTask deletefriendtask,
			DeleteFriend deleteFriend) {
		owner = deletefriendtask;
		friend = deleteFriend;
	}

	public void run() {
		ToastUtil.show(owner.owner.activity, friend.getRtnMsg());
	}
}
