/*
 * Button handler for the message 3 error dialog. It dismisses whatever dialog is currently held in
 * tipDialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class WebErrorDismissListener implements android.view.View.OnClickListener {
	final WebActivityHandler handler;

	WebErrorDismissListener(WebActivityHandler webactivityhandler) {
		handler = webactivityhandler;
	}

	public void onClick(View v) {
		handler.activity.tipDialog.dismiss();
	}
}
