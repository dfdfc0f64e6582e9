/*
 * Runs on the UI thread and turns WebActivity's message codes into UI feedback. Message 1 reads
 * the parsed result from resultList and may play the pass sound, then loads a page, shows a toast
 * or shows a dialog. Messages 2 to 4 show ErrorDialog instances stored in tipDialog. Message 5
 * closes the activity's database and helper and then shows a save dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.view.ErrorDialog;
import com.ralridex.cd99dna.android.chy.view.SaveDialog;

class WebActivityHandler extends Handler {
	final WebActivity activity;

	WebActivityHandler(WebActivity webactivity) {
		activity = webactivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// resultList: result message, action message, action type (0 page, 1 text, 2 dialog), music type
			if ("1".equals(activity.resultList.get(3)))
				MediaPlayer.create(activity, R.raw.pass).start();
			// Any action type other than 0 or 1 falls through to a dialog showing the result
			// message.
			if ("0".equals(activity.resultList.get(2))) {
				activity.webView.loadUrl(activity.resultList.get(1));
			} else if ("1".equals(activity.resultList.get(2))) {
				Toast.makeText(activity, activity.resultList.get(0), Toast.LENGTH_LONG).show();
			} else {
				// tipDialog is replaced on each message, and the dismiss listeners close whichever
				// dialog is stored there at click time.
				activity.tipDialog = new ErrorDialog(activity, activity.resultList.get(0),
						new WebDialogDismissListener(this));
				activity.tipDialog.show();
			}
			break;

		case 2:
			activity.tipDialog = new ErrorDialog(activity,
					activity.unusedValue, new WebDialogDismissListener(this));
			activity.tipDialog.show();
			break;

		case 3:
			activity.tipDialog = new ErrorDialog(activity, "\u7F51\u7EDC\u5F02\u5E38",
					new WebErrorDismissListener(this));
			activity.tipDialog.show();
			break;

		case 4:
			activity.tipDialog = new ErrorDialog(
					activity,
					"\u7F51\u7EDC\u5F02\u5E38\uFF0C\u975E\u672C\u4EBA\u7B7E\u5230\uFF0C\u975E\u65E2\u6709\u6392\u73ED\u4EFB\u52A1",
					new WebPatrolDismissListener(this));
			activity.tipDialog.show();
			break;

		case 5:
			activity.database.close();
			activity.dbHelper.close();
			activity.loadingDialog7 = new SaveDialog(activity, "\u4FDD\u5B58\u6210\u529F",
					new SaveDialogDismissListener(this));
			activity.loadingDialog7.show();
			break;
		}
	}
}
