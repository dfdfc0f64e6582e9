/*
 * Turns repair-scan results posted as messages into UI actions on the repair capture activity.
 * Messages 5 and 7 show their text and restart the camera preview so another code can be scanned.
 * Message 6 opens a page for the URL it carries and closes the scanner. Each case calls toString
 * on msg.obj, so a message without an object throws.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 修复扫码Handler
 */
class CaptureRepairHandler extends Handler {
    final CaptureforRepairCardActivity activity;
    CaptureRepairHandler(CaptureforRepairCardActivity a) { activity = a; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                activity.showReusedToast(msg.obj.toString());
                activity.captureHandler.restartPreview();
                break;
            case 6:
                // The URL reaches LoadForCapture under the "loadUrl" extra, and finishing
                // afterwards takes the scanner off the back stack.
                Intent intent = new Intent(activity, LoadForCapture.class);
                Bundle bundle = new Bundle();
                bundle.putString("loadUrl", msg.obj.toString());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 7:
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                activity.captureHandler.restartPreview();
                break;
        }
    }
}
