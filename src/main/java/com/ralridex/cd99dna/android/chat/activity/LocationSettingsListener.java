/*
 * Click handler for a GpsDialog button. It dismisses the dialog, then opens the system
 * location-source settings screen from LocationActivity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ralridex.cd99dna.android.chy.view.GpsDialog;

/**
 * 地址设置监听器
 */
class LocationSettingsListener implements View.OnClickListener
{
	final GpsDialog dialog;
	final LocationActivity activity;
	
	LocationSettingsListener(LocationActivity activity, GpsDialog dialog)
	{
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onClick(View v)
	{
		dialog.dismiss();
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The result comes back to LocationActivity's onActivityResult with request code 9.
		activity.startActivityForResult(intent, 9);
	}
}
