/*
 * Touch handler that consumes every touch while bannerCount is 0 or 1 and passes touches on
 * otherwise; for example, with 2 banners it returns false.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class StateTouchListener implements View.OnTouchListener {
    final CD99DNAActivity activity;

    StateTouchListener(CD99DNAActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean move = false;
        if (activity.bannerCount == 0 || activity.bannerCount == 1) {
            move = true;
        }
        return move;
    }
}
