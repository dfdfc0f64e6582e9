/*
 * Runnable that sends a synchronous Back key press and release through the activity's
 * Instrumentation, acting as if the user pressed Back.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.KeyEvent;

class EngBackKeyTask implements Runnable {

    final CaptureforEngActivity activity;

    EngBackKeyTask(CaptureforEngActivity host) {
        activity = host;
    }

    @Override
    public void run() {
        activity.instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }
}
