/*
 * TimerTask that plays the first MediaPlayer held by the CaptureSoundCheckTask it was given,
 * reached through that task's player field.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.TimerTask;

class CaptureSoundPlayTask extends TimerTask {

    final com.ralridex.cd99dna.android.chat.activity.CaptureSoundCheckTask checker;

    CaptureSoundPlayTask(
            com.ralridex.cd99dna.android.chat.activity.CaptureSoundCheckTask capture_sound_checker) {
        this.checker = capture_sound_checker;
    }

    public void run() {
        this.checker.player.start();
    }
}
