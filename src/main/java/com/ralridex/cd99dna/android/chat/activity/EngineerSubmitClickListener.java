/*
 * Click handler whose only effect is to dismiss EngineerActivity's loading dialog; it submits
 * nothing itself.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class EngineerSubmitClickListener implements View.OnClickListener {
    final EngineerActivity activity;

    EngineerSubmitClickListener(EngineerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLoadingDialog();
    }
}
