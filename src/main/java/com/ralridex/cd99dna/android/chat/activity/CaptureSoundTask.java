/*
 * TimerTask that starts its MediaPlayer when the scheduled time arrives, letting CaptureActivity
 * play a sound after a delay.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class CaptureSoundTask extends TimerTask {

    final CaptureActivity activity;
    final MediaPlayer player;

    CaptureSoundTask(CaptureActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    public void run() {
        player.start();
    }
}
