/*
 * Confirm-button listener for the not-found prompt; it reaches the activity through the posting
 * runnable's task and dismisses the loading dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class NfcRetryClickListener implements View.OnClickListener {

	final NfcNotFoundRunnable parent;
	
	NfcRetryClickListener(NfcNotFoundRunnable instance) {
		this.parent = instance;
	}

	@Override
	public void onClick(View v) {
		parent.task.activity.dismissLoadingDialog();
	}

}
