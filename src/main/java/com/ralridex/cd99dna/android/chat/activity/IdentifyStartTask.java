/*
 * Runnable that calls checkVersion on the identify activity when run, so a thread or handler can
 * start the version check.
 */
package com.ralridex.cd99dna.android.chat.activity;

class IdentifyStartTask implements Runnable {
    final MyIdentifyActivity activity;

    IdentifyStartTask(MyIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkVersion();
    }
}
