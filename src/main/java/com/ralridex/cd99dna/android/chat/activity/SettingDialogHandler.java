/*
 * Handles message 102 for SettingActivity. It reads the comma-separated dialogContext string from
 * the message's Bundle and, when the first field parses as true, shows a DNAInfoDialog built from
 * the whole string. A touch outside the dialog does not dismiss it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

 class SettingDialogHandler extends Handler {
	final SettingActivity activity;

	 SettingDialogHandler(SettingActivity activity) {
		 this.activity = activity;
	 }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 102:
				Bundle data = msg.getData();
				// The sender must put dialogContext in the Bundle; a missing key gives null here,
				// and the split below then throws.
				String dialogContext = data.getString("dialogContext");
				// 第一段为是否显示对话框
				boolean menuObtainValue = Boolean.parseBoolean(dialogContext
						.split(",")[0]);
				if (menuObtainValue) {
					DNAInfoDialog dialog = new DNAInfoDialog(activity, R.style.Theme_dialog, dialogContext);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				break;
		}
	}
}
