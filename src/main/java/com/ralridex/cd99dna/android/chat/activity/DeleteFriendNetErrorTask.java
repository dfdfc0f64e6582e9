/*
 * Runs on the UI thread when the delete request failed in transport or parsing, and only shows a
 * fixed network-error toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class DeleteFriendNetErrorTask implements Runnable {
	final DeleteFriendTask owner;

	DeleteFriendNetErrorTask(DeleteFriendTask deletefriendtask) {
		owner = deletefriendtask;
	}

	public void run() {
		ToastUtil.show(owner.owner.activity, R.string.newfriend_net_error);
	}
}
