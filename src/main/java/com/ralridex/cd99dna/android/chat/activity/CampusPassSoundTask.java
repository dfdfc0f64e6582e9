/*
 * TimerTask that starts the given MediaPlayer when its Timer fires, so CampusPassActivity can play
 * a sound after a scheduled delay.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class CampusPassSoundTask extends TimerTask {

    final CampusPassActivity activity;
    final MediaPlayer player;

    CampusPassSoundTask(CampusPassActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    public void run() {
        player.start();
    }
}
