/*
 * TimerTask whose run starts the MediaPlayer given at construction; it runs on the scheduling
 * Timer's thread when the delay expires.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class WebViewSoundStartTask extends TimerTask {
    final WebViewActivity activity;
    final MediaPlayer player;

    WebViewSoundStartTask(WebViewActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
