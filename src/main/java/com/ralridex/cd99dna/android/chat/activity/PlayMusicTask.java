package com.ralridex.cd99dna.android.chat.activity;

import java.util.TimerTask;

class PlayMusicTask extends TimerTask {

    final MediaHolderActivity host;

    PlayMusicTask(MediaHolderActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.player.start();
    }
}
