/*
 * Click listener that finishes NextMenuLocalActivity, closing that screen when the attached view
 * is tapped.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class LocalFinishClickListener implements View.OnClickListener {
    final NextMenuLocalActivity activity;

    LocalFinishClickListener(NextMenuLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
