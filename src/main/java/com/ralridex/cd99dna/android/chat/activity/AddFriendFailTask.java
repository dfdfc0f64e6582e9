/*
 * Runs on the UI thread after the server rejects a friend request. It enables the add button again
 * and shows the server's own return message as a toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.AddFriend;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class AddFriendFailTask implements Runnable {
	final AddFriend friend;
	final AddFriendTask owner;

	AddFriendFailTask(AddFriendTask addfriendtask, AddFriend addFriend) {
		owner = addfriendtask;
		friend = addFriend;
	}

	public void run() {
		owner.activity.addFriendButton.setEnabled(true);
		ToastUtil.show(owner.activity, friend.getRtnMsg());
	}
}
