/*
 * Click listener that ends the engineer repair screen by calling finish on the activity it was
 * built with.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class EngineerRepairCloseListener implements View.OnClickListener {
    final EngineerRepairActivity activity;

    EngineerRepairCloseListener(EngineerRepairActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
