/*
 * Timer task that starts playback of the MediaPlayer it was built with when the timer fires. It
 * runs on the timer's own thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * 定时启动播放
 */
class RepairChimeTask extends TimerTask {

    final CaptureforRepairCardActivity activity;
    final MediaPlayer player;
    RepairChimeTask(CaptureforRepairCardActivity a, MediaPlayer p) { activity = a; player = p; }

    @Override
    public void run() {
        player.start();
    }
}
