/*
 * Saves the GPS toggle's new state under the shared-preferences key "Gps_Show" on every change,
 * using the application context of LocationActivity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.widget.CompoundButton;

import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;

class GpsSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final LocationActivity activity;
	
	GpsSwitchListener(LocationActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SharedPrefsUtil.putValue(activity.getApplicationContext(), "Gps_Show", isChecked);
	}
}
