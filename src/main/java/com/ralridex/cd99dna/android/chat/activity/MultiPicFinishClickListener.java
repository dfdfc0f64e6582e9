/*
 * Click handler that keeps the MultiPicActivity passed to its constructor and closes that activity
 * whenever the attached view is clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class MultiPicFinishClickListener implements View.OnClickListener {
    final MultiPicActivity activity;

    MultiPicFinishClickListener(MultiPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes the activity; no result is set here.
        activity.finish();
    }
}
