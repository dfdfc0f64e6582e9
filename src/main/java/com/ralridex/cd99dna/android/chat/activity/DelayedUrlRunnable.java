/*
 * Keeps a raw result string for MyIdentifyActivity and, when run, schedules ResultWebViewTask on a
 * fresh Timer 100 ms later to parse and open it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.Timer;

class DelayedUrlRunnable implements Runnable {
    final MyIdentifyActivity activity;
    final String url;

    DelayedUrlRunnable(MyIdentifyActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Timer t = new Timer();
        t.schedule(new ResultWebViewTask(this), 100);
    }
}
