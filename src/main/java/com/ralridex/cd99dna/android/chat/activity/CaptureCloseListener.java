/*
 * Click listener that finishes the CaptureActivity it holds when the bound view is tapped.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class CaptureCloseListener implements View.OnClickListener {

    final CaptureActivity activity;

    CaptureCloseListener(CaptureActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
