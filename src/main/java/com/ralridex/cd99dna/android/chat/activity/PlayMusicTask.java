/*
 * TimerTask that starts the host's secondPlayer when the timer fires; the field is read at run
 * time, not at construction.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.TimerTask;

class PlayMusicTask extends TimerTask {

    final CaptureSoundCheckTask host;

    PlayMusicTask(CaptureSoundCheckTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.secondPlayer.start();
    }
}
