/*
 * Timer task that calls start on its MediaPlayer when scheduled, on the timer's thread rather than
 * the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * 定时启动播放
 */
class RepairMusicTask extends TimerTask {

    final CaptureforRepairCardActivity activity;
    final MediaPlayer player;
    RepairMusicTask(CaptureforRepairCardActivity a, MediaPlayer p) { activity = a; player = p; }

    @Override
    public void run() {
        player.start();
    }
}
