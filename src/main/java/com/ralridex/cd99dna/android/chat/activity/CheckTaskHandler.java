/*
 * Handler that shows text sent from other threads in the activity's time view, on the thread of
 * this handler's looper.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;

class CheckTaskHandler extends Handler {
    final CheckTaskActivity activity;
    CheckTaskHandler(CheckTaskActivity activity) { this.activity = activity; }
    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String or null, because any other type throws ClassCastException here.
        activity.timeView.setText((String)msg.obj);
    }
}
