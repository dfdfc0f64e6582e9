/*
 * Timer task that starts the given MediaPlayer when it fires, so a sound can be played after a
 * delay on the Timer's thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class PlaySoundTask extends TimerTask {
    final MyIdentifyActivity activity;
    final MediaPlayer player;

    PlaySoundTask(MyIdentifyActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
