/*
 * Click listener that closes its GpsDialog and opens the system location settings screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ralridex.cd99dna.android.chy.view.GpsDialog;

class LocationSettingsClickListener implements View.OnClickListener {

	final SalesPromotionActivity activity;
	final GpsDialog dialog;
	
	LocationSettingsClickListener(SalesPromotionActivity instance, GpsDialog loadingDialog) {
		this.activity = instance;
		this.dialog = loadingDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The screen is started for a result with request code 10, so the activity's result
		// callback can tell this return apart from its other requests.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        //设置完成后返回到原来的界面
        activity.startActivityForResult(intent, 10);
	}

}
