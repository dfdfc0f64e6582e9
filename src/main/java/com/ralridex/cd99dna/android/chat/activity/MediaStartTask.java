package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class MediaStartTask extends TimerTask {

    final IntelligentControlActivity activity;
    final MediaPlayer player;

    MediaStartTask(IntelligentControlActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
