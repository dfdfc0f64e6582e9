/*
 * TimerTask that starts the MediaPlayer it was given each time its timer fires, so a repeating
 * schedule replays the sound.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class CampusBeepRepeatTask extends TimerTask {

    final CaptureforCampusActivity activity;
    final MediaPlayer player;

    CampusBeepRepeatTask(CaptureforCampusActivity host, MediaPlayer player) {
        activity = host;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
