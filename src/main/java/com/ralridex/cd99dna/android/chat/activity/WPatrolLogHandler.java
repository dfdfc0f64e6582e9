/*
 * Handles the messages PhotoUploadTask sends, on the UI thread. Message 1 toasts the status stored
 * before sending and loads the returned URL in the web view. Message 2 toasts the server text
 * carried in the message, and message 3 shows a fixed toast after an exception.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WPatrolLogHandler extends Handler {
	final WPatrolLogActivity activity;

	WPatrolLogHandler(WPatrolLogActivity wpatrollogactivity) {
		activity = wpatrollogactivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, activity.status, Toast.LENGTH_SHORT).show();
			activity.webView.loadUrl(msg.obj.toString());
			break;

		case 2:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;

		case 3:
			Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
