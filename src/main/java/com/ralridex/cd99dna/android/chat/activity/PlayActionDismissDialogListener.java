/*
 * Dialog button handler that only dismisses its dialog; the stored PlayActionHandler is never read
 * when a button is clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

class PlayActionDismissDialogListener implements DialogInterface.OnClickListener{

	final PlayActionHandler handler ;
	
	PlayActionDismissDialogListener(PlayActionHandler handler) {
		this.handler = handler ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
