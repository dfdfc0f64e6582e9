/*
 * Click listener that finishes the inspection capture activity when the bound view is tapped.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class InpCloseListener implements View.OnClickListener {

    final CaptureforInp activity;

    InpCloseListener(CaptureforInp host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
