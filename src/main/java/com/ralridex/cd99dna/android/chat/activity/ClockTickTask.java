/*
 * Background loop that sends the current time to CheckTaskActivity's handler once a second as
 * message code 100, until the activity reports it is destroyed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

class ClockTickTask implements Runnable {
    final CheckTaskActivity activity;

    ClockTickTask(CheckTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.isDestroyed()) {
            try {
                // get system current time
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                String s = format.format(new Date());
                // send to handler
                activity.handler.sendMessage(activity.handler.obtainMessage(100, s));
                // sleep for one second (for clock to display)
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag and returning ends the loop as soon as the thread
                // is interrupted during its sleep.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
