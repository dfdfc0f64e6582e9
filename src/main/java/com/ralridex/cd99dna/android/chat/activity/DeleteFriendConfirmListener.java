/*
 * Handles any button of the delete-friend confirmation dialog, since which is ignored, by running
 * DeleteFriendTask on the shared executor away from the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

import com.ralridex.cd99dna.android.chy.util.Scheduler;

class DeleteFriendConfirmListener implements DialogInterface.OnClickListener {
	final UserDetailActivity activity;

	DeleteFriendConfirmListener(UserDetailActivity userdetailactivity) {
		activity = userdetailactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Scheduler.getExecutor().execute(new DeleteFriendTask(this));
	}
}
