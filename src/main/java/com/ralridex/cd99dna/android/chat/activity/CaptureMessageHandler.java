/*
 * Runs CaptureActivity's reactions to scan results posted as messages. Codes 5 and 7 show the text
 * in obj and restart the camera preview. Code 6 opens obj as a URL in LoadForCapture and closes
 * the scanner.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CaptureMessageHandler extends Handler {

    final CaptureActivity activity;

    CaptureMessageHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Unknown codes are ignored; codes 5, 6 and 7 all call obj.toString, so senders must
        // supply a non-null obj.
        switch (message.what) {
            default:
                break;

            case 5:
                activity.showToast(message.obj.toString());
                activity.handler.restartPreview();
                break;

            case 6:

                Intent intent = new Intent(activity,
                        LoadForCapture.class);
                Bundle bundle = new Bundle();
                bundle.putString("loadUrl", message.obj.toString());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
                break;

            case 7:
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                activity.handler.restartPreview();
                break;
        }
    }
}
