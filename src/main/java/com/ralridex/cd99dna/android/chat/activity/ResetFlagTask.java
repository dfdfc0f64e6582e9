/*
 * Timer task for DNAMainEntry that, when it fires, clears exitPressed and sets exitTimerScheduled
 * to true.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final DNAMainEntry entry;

    ResetFlagTask(DNAMainEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        // Both fields are written from the Timer's own thread, not the UI thread.
        entry.exitPressed = false;
        entry.exitTimerScheduled = true;
    }
}
