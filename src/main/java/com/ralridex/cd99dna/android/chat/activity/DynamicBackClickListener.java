/*
 * Back-button click handler: any click calls finish() on the stored DynamicActivity, closing it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class DynamicBackClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    DynamicBackClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
