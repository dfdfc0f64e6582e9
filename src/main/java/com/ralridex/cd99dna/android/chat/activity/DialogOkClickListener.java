/*
 * Click handler for the positive button of the dialog built in ShowNotFoundDialogTask; it reaches
 * the activity through two parent links and dismisses the loading dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
    final ShowNotFoundDialogTask parent;

    DialogOkClickListener(ShowNotFoundDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.parent.activity.dismissLoadingDialog();
    }
}
