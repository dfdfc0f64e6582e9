/*
 * Runs on the UI thread when the friend request failed in transport or parsing. It enables the add
 * button again and shows a fixed network-error toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class AddFriendNetErrorTask implements Runnable {
	final AddFriendTask owner;

	AddFriendNetErrorTask(AddFriendTask addfriendtask) {
		owner = addfriendtask;
	}

	public void run() {
		owner.activity.addFriendButton.setEnabled(true);
		ToastUtil.show(owner.activity, R.string.newfriend_net_error);
	}
}
