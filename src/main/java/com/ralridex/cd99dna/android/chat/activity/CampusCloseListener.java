/*
 * Click listener that finishes the campus capture activity it holds, closing that screen when the
 * bound view is tapped.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class CampusCloseListener implements View.OnClickListener {

    final CaptureforCampusActivity activity;

    CampusCloseListener(CaptureforCampusActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
