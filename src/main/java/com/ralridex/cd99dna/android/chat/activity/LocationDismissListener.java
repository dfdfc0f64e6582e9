/*
 * Click handler for a GpsDialog button that only dismisses the dialog and leaves LocationActivity
 * unchanged.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.view.GpsDialog;

/**
 * 取消监听器
 */
class LocationDismissListener implements View.OnClickListener
{
	final GpsDialog dialog;
	final LocationActivity activity;
	
	LocationDismissListener(LocationActivity activity, GpsDialog dialog)
	{
		super();
		this.dialog = dialog;
		this.activity = activity;
	}

	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
