/*
 * TimerTask that starts the MediaPlayer it was built with when the timer fires, running on the
 * Timer's thread rather than the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class CampusBeepTask extends TimerTask {

    final CaptureforCampusActivity activity;
    final MediaPlayer player;

    CampusBeepTask(CaptureforCampusActivity host, MediaPlayer player) {
        activity = host;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
