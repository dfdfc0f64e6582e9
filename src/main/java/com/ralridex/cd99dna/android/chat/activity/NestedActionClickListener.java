/*
 * Click handler tied to a ChipNotFoundTask; it dismisses the loading dialog on the activity
 * reached through that task's holder field.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class NestedActionClickListener implements android.view.View.OnClickListener {

    final com.ralridex.cd99dna.android.chat.activity.ChipNotFoundTask task;

    NestedActionClickListener(com.ralridex.cd99dna.android.chat.activity.ChipNotFoundTask chipnotfoundtask) {
        task = chipnotfoundtask;
    }

    public void onClick(View view) {
        task.holder.activity.dismissLoadingDialog();
    }
}
