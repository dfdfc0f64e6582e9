package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final SettingActivity activity;

    FinishClickListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
