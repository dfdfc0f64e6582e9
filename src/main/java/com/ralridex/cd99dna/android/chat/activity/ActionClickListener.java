/*
 * Click listener that closes the activity's loading dialog, with no other effect, whenever the
 * view it is attached to is clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final SalesPromotionActivity activity;
	
	ActionClickListener(SalesPromotionActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(View v) {
		activity.dismissLoadingDialog();
	}

}
