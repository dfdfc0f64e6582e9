/*
 * Timer task that, when it fires, sets the static CD99DNAActivity.exitPressed flag back to false.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.TimerTask;

class ResetFlagsTask extends TimerTask {
    final CD99DNAActivity activity;
    ResetFlagsTask(CD99DNAActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        // The flag is static, so the reset reaches every instance and not only the activity held
        // here.
        CD99DNAActivity.exitPressed = false;
    }
}
