/*
 * Runnable that, when run, schedules FailSoundWebTask on a new Timer to fire 100 ms later, handing
 * it this object so it can reach the activity and the stored URL string.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.Timer;

class DelayedFailTask implements Runnable {
    final MyIdentifyActivity activity;
    final String url;

    DelayedFailTask(MyIdentifyActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {

        Timer timer1 = new Timer();
        timer1.schedule(new FailSoundWebTask(this), 100);
    }
}
