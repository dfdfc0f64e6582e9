/*
 * Click handler that keeps the NextMenuActivity passed to its constructor and closes that activity
 * whenever the attached view is clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class NextMenuFinishClickListener implements View.OnClickListener {
    final NextMenuActivity activity;

    NextMenuFinishClickListener(NextMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes the screen with nothing returned to the caller first.
        activity.finish();
    }
}
