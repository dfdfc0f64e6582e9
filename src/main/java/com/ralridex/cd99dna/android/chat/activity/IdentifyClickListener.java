/*
 * Dismisses the identify activity's loading dialog on click; unlike the other dismiss listeners,
 * it holds the activity directly rather than an IdentifyHandler.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class IdentifyClickListener implements View.OnClickListener {
    final MyIdentifyActivity activity;

    IdentifyClickListener(MyIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissLoadingDialog();
    }
}
