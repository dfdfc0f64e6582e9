package com.ralridex.cd99dna.android.chat.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener{

	final PlayActionHandler handler ;
	
	DismissDialogListener2(PlayActionHandler handler) {
		this.handler = handler ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
