package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.view.PromptDialog;

/**
 * Only closes the dialog. The activity reference is kept but not used.
 */
class DismissDialogClickListener implements View.OnClickListener {

	final SalesPromotionActivity activity;
	final PromptDialog dialog;
	
	DismissDialogClickListener(SalesPromotionActivity instance, PromptDialog loadingDialog) {
		this.activity = instance;
		this.dialog = loadingDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
