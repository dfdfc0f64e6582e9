/*
 * Click handler that opens RegisterActivity from SettingsActivity with a plain Intent, passing no
 * extras and leaving the current screen open beneath it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    RegisterClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

}
