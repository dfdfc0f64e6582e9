/*
 * Click listener that finishes the engineer capture activity it holds when the bound view is
 * tapped, closing that screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class EngCloseListener implements View.OnClickListener {

    final CaptureforEngActivity activity;

    EngCloseListener(CaptureforEngActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
