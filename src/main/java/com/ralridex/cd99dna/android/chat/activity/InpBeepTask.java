/*
 * TimerTask that starts the MediaPlayer it was built with when the timer fires, sounding the
 * inspection scanner's beep off the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class InpBeepTask extends TimerTask {

    final CaptureforInp activity;
    final MediaPlayer player;

    InpBeepTask(CaptureforInp host, MediaPlayer player) {
        activity = host;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
