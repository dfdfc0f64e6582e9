package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final NextMenuActivity activity;

    FinishClickListener2(NextMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes the screen with nothing returned to the caller first.
        activity.finish();
    }
}
