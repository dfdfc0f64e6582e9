/*
 * Runs on the UI thread and acts on the ItemData that ActionPostTask sends as message 1. The url
 * slot holds the server's action type, which picks the reaction. Type 0 opens the title as a URL
 * in WebforCampusActivity, and type 1 toasts the remark. Type 2 shows an alert with the remark as
 * its title and the title as its body. Type 4 toasts the remark and opens DynamicActivity with the
 * title passed as JSON.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShowListHandler extends Handler {
	final ShowListActivity activity;

	ShowListHandler(ShowListActivity showListActivity) {
		activity = showListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ShowListActivity.ItemData obj = (ShowListActivity.ItemData) msg.obj;
			if ("0".equals(obj.getUrl())) {
				activity.playSuccessSound(obj.getIcon());
				Intent intent = new Intent(activity, WebforCampusActivity.class);
				intent.putExtra("mGetURL", obj.getTitle());
				activity.startActivity(intent);
			} else if ("1".equals(obj.getUrl())) {
				activity.playSuccessSound(obj.getIcon());
				Toast.makeText(activity, obj.getRemark(), Toast.LENGTH_LONG)
						.show();
			} else if ("2".equals(obj.getUrl())) {
				activity.playSuccessSound(obj.getIcon());
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(obj.getRemark());
				dialog.setMessage(obj.getTitle());
				dialog.setPositiveButton("确定", new ShowListDismissListener(this));
				dialog.create().show();
			} else if ("4".equals(obj.getUrl())) {
				Toast.makeText(activity, obj.getRemark(), Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent(activity, DynamicActivity.class);
				intent.putExtra("dynamic_json", obj.title);
				activity.startActivity(intent);
			}
			break;
		}
	}
}
