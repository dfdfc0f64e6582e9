/*
 * Click handler that finishes WelfareActivity, so its attached view acts as a close button.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class WelfareCloseListener implements android.view.View.OnClickListener {

    final WelfareActivity activity;

    WelfareCloseListener(WelfareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
