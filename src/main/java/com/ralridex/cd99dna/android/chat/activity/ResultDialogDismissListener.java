/*
 * Button handler for a result dialog that dismisses the dialog when clicked; the ResultHandler
 * given to its constructor is stored but never read.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

/**
 * Positive button of the type-2 result dialog. It only closes the dialog.
 */
class ResultDialogDismissListener implements DialogInterface.OnClickListener {

	final ResultHandler handler;
	
	ResultDialogDismissListener(ResultHandler instance) {
		this.handler = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
