/*
 * Touch filter: while CD99DNAActivity.bannerData has length 0 or 1 it returns true, which consumes
 * the event so the view does not react. Longer data lets touches through.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchLockListener implements View.OnTouchListener {
    final CD99DNAActivity activity;

    TouchLockListener(CD99DNAActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        return CD99DNAActivity.bannerData.length() == 0 || CD99DNAActivity.bannerData.length() == 1;
    }
}
