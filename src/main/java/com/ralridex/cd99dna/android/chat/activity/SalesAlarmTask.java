/*
 * Timer task that starts its MediaPlayer when it fires, running on the timer's thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * 定时启动播放
 */
class SalesAlarmTask extends TimerTask {

    final CaptureforSalesActivity activity;
    final MediaPlayer player;
    SalesAlarmTask(CaptureforSalesActivity a, MediaPlayer p) { activity = a; player = p; }

    @Override
    public void run() {
        player.start();
    }
}
