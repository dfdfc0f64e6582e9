/*
 * Click listener that only dismisses the inspection screen's loading dialog through
 * dismissLoadingDialog and leaves the activity open.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class InspectionButtonListener implements View.OnClickListener {
    final InspectionActivity activity;

    InspectionButtonListener(InspectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.dismissLoadingDialog();
    }
}
