/*
 * Click listener that closes the DynamicActivity it was built with by calling finish(), whichever
 * view was clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class DynamicActivityCloseListener implements View.OnClickListener {
    final DynamicActivity activity;

    DynamicActivityCloseListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
