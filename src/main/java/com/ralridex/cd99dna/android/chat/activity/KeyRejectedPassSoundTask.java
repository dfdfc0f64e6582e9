/*
 * TimerTask that holds the WebViewMessageHandler that scheduled it and a MediaPlayer; running it
 * starts the pass sound.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class KeyRejectedPassSoundTask extends TimerTask {
    final WebViewMessageHandler handler;
    final MediaPlayer player;

    KeyRejectedPassSoundTask(WebViewMessageHandler handler, MediaPlayer player) {
        this.handler = handler;
        this.player = player;
    }

    /**
     * Starts the pass sound on the Timer thread, 100 ms after message 21 scheduled it.
     */
    @Override
    public void run() {
        player.start();
    }
}
