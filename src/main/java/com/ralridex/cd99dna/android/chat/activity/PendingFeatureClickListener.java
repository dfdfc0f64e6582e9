/*
 * Click handler for features that have no action yet: it only shows a short toast and changes
 * nothing else.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;
import android.widget.Toast;

class PendingFeatureClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    PendingFeatureClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "等方案", Toast.LENGTH_SHORT).show();
    }

}
