/*
 * Closes CheckTaskActivity by calling finish when the bound view is clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CheckTaskActivity activity;

    CloseClickListener(CheckTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
