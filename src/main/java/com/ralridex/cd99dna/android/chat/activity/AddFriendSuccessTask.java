/*
 * Runs on the UI thread after a friend request succeeds. It enables the add button again, clears
 * the message field and shows a confirmation toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class AddFriendSuccessTask implements Runnable {
	final AddFriendTask owner;

	AddFriendSuccessTask(AddFriendTask addfriendtask) {
		owner = addfriendtask;
	}

	public void run() {
		owner.activity.addFriendButton.setEnabled(true);
		owner.activity.contentEditText.setText("");
		ToastUtil.show(owner.activity, R.string.userdetail_addnewfriend_tips);
	}
}
