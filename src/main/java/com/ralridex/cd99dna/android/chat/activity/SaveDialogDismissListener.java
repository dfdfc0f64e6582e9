/*
 * Click handler for the button of the save dialog that WebActivityHandler shows on message 5. It
 * only dismisses that dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class SaveDialogDismissListener implements android.view.View.OnClickListener {
	final WebActivityHandler handler;

	SaveDialogDismissListener(WebActivityHandler webactivityhandler) {
		handler = webactivityhandler;
	}

	public void onClick(View v) {
		handler.activity.loadingDialog7.dismiss();
	}
}
