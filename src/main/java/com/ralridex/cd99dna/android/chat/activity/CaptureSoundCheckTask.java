/*
 * Asks the server which feedback sound fits a scanned code and schedules it: the given params are
 * posted to a fixed endpoint, and the reply text chooses between the first player and
 * PlayMusicTask.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;

class CaptureSoundCheckTask implements Runnable {

    final CaptureActivity activity;
    final Map params;
    final MediaPlayer player;
    final MediaPlayer secondPlayer;

    CaptureSoundCheckTask(CaptureActivity activity, Map params, MediaPlayer player, MediaPlayer secondPlayer) {
        this.activity = activity;
        this.params = params;
        this.player = player;
        this.secondPlayer = secondPlayer;
    }

    public void run() {
        String resultforSound = null;
        try {
            resultforSound = HttpClient2.post(
                    "http://m.app.example/Phone/CheckTwobarForSound", params, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.log("resultforSound " + resultforSound);
        // An IOException leaves the result null, so no sound plays; any other exception from post
        // propagates out of run.
        if (resultforSound == null) {
            return;
        }
        // Both checks use contains, so a reply holding both 1 and 0 schedules two sounds, each on
        // its own new Timer 100 ms later.
        if (resultforSound.contains("1")) {
            (new Timer()).schedule(new CaptureSoundPlayTask(this), 100L);// 反馈音
        }
        if (resultforSound.contains("0")) {
            (new Timer()).schedule(new PlayMusicTask(this), 100L);// 反馈音
        }
    }
}
