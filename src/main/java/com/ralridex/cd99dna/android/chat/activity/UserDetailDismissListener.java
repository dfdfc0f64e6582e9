/*
 * Dialog button handler for UserDetailActivity. It only dismisses the dialog it is attached to and
 * changes no state.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

class UserDetailDismissListener implements DialogInterface.OnClickListener {
	final UserDetailActivity activity;

	UserDetailDismissListener(UserDetailActivity userdetailactivity) {
		activity = userdetailactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
