/*
 * Button handler for ShowListHandler's alert dialog. It simply dismisses the dialog it is attached
 * to.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

class ShowListDismissListener implements DialogInterface.OnClickListener {
	final ShowListHandler handler;

	ShowListDismissListener(ShowListHandler showListHandler) {
		handler = showListHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
