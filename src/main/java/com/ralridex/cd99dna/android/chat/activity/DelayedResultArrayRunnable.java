/*
 * Holds a result code and its split parts for MyIdentifyActivity. When run, it schedules a
 * ResultArrayWebViewTask on a new Timer to fire 100 ms later, and that task reads these fields.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.Timer;

class DelayedResultArrayRunnable implements Runnable {
    final MyIdentifyActivity activity;
    final String code;
    final String[] resultParts;

    DelayedResultArrayRunnable(MyIdentifyActivity activity, String code, String[] resultParts) {
        this.activity = activity;
        this.code = code;
        this.resultParts = resultParts;
    }

    @Override
    public void run() {
        Timer t = new Timer();
        // The task runs on the Timer's own background thread, not on the thread that called run.
        t.schedule(new ResultArrayWebViewTask(this), 100);
    }
}
