/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final CampusPassHandler dialogOwner;

	 DismissClickListener(CampusPassHandler dialogOwner) {
		this.dialogOwner = dialogOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
