/*
 * Switch listener that saves every checked-state change to shared preferences under the activity's
 * gpsShowKey, so the setting outlives the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.widget.CompoundButton;

import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SalesPromotionActivity activity;
	
	ToggleCheckListener(SalesPromotionActivity instance) {
		this.activity = instance;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPrefsUtil.putValue(activity, activity.gpsShowKey, isChecked);
	}

}
