/*
 * Click listener that ends the successful inspection result screen by calling finish on the
 * InspectionResultRightActivity it holds.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class ResultRightCloseListener implements View.OnClickListener {
    final InspectionResultRightActivity activity;

    ResultRightCloseListener(InspectionResultRightActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
