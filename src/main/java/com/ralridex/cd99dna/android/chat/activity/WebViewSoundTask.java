/*
 * TimerTask that calls start on its MediaPlayer once the Timer fires it, so playback begins after
 * whatever delay the caller scheduled.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class WebViewSoundTask extends TimerTask {
    final WebViewActivity activity;
    final MediaPlayer player;

    WebViewSoundTask(WebViewActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
