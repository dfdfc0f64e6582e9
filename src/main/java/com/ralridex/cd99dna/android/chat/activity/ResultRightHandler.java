/*
 * Reacts to the outcome of the result submission on the success result screen. Code 5 opens
 * InspectionResultErrorActivity with no extras and keeps this screen open. Code 6 shows msg.obj,
 * the server's RtnMsg, as a short toast and then finishes the screen. Other codes are ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResultRightHandler extends Handler {
    final InspectionResultRightActivity activity;

    ResultRightHandler(InspectionResultRightActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                Intent intent = new Intent(this.activity, InspectionResultErrorActivity.class);
                this.activity.startActivity(intent);
                return;
            case 6:
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
