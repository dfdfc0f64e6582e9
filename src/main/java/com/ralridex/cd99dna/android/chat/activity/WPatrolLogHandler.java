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
			Toast.makeText(activity, activity.status, 0).show();
			activity.webView.loadUrl(msg.obj.toString());
			break;

		case 2:
			Toast.makeText(activity, msg.obj.toString(), 0).show();
			break;

		case 3:
			Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38", 0).show();
			break;
		}
	}
}
