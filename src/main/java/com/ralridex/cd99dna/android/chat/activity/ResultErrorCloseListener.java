/*
 * Click listener that ends the inspection error result screen by calling finish on the
 * InspectionResultErrorActivity it holds.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class ResultErrorCloseListener implements View.OnClickListener {
    final InspectionResultErrorActivity activity;

    ResultErrorCloseListener(InspectionResultErrorActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
