/*
 * Timer task that starts the given MediaPlayer when it fires, on the timer's thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * 播放音乐任务
 */
class SalesMusicTask extends TimerTask {

    final CaptureforSalesActivity activity;
    final MediaPlayer player;
    SalesMusicTask(CaptureforSalesActivity a, MediaPlayer p) { activity = a; player = p; }

    @Override
    public void run() {
        player.start();
    }
}
