/*
 * Click listener bound to one GpsDialog that only dismisses that dialog; the activity reference it
 * holds is not used by the click.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.view.GpsDialog;

class DismissDialogClickListener implements View.OnClickListener {

	final SalesPromotionActivity activity;
	final GpsDialog dialog;
	
	DismissDialogClickListener(SalesPromotionActivity instance, GpsDialog loadingDialog) {
		this.activity = instance;
		this.dialog = loadingDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
