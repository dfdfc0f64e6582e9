/*
 * Click listener that closes the SettingActivity it was built with by calling finish, whatever
 * view was clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class SettingFinishClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFinishClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
