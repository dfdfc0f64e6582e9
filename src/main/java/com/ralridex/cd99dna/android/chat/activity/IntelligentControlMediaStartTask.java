/*
 * TimerTask that starts the given MediaPlayer when its Timer fires, so playback begins on the
 * Timer thread after the delay chosen by whoever scheduled it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class IntelligentControlMediaStartTask extends TimerTask {

    final IntelligentControlActivity activity;
    final MediaPlayer player;

    IntelligentControlMediaStartTask(IntelligentControlActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
