/*
 * TimerTask that starts the MediaPlayer it was built with when its Timer fires, on the Timer's own
 * thread rather than the main thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class WebViewSoundPlayTask extends TimerTask {
    final WebViewActivity activity;
    final MediaPlayer player;

    WebViewSoundPlayTask(WebViewActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
