/*
 * Persists a checkbox toggle. Every change writes the new checked state into shared preferences
 * under the activity's gpsShowKey, overwriting the previous value, so the choice outlives the
 * screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.widget.CompoundButton;

import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;

class InspectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final InspectionActivity activity;

    InspectionCheckedListener(InspectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPrefsUtil.putValue(this.activity, this.activity.gpsShowKey, isChecked);
    }
}
