/*
 * TimerTask that starts the MediaPlayer passed in when the timer fires, playing the engineer
 * scanner's sound off the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class EngBeepTask extends TimerTask {

    final CaptureforEngActivity activity;
    final MediaPlayer player;

    EngBeepTask(CaptureforEngActivity host, MediaPlayer player) {
        activity = host;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
