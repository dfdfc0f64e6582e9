package com.ralridex.cd99dna.android.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.guide.GuideMainActivity;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final SettingHandler handler;

	MenuItemClickListener(SettingHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DNAMenuItem dna = handler.activity.menuItemList.get(position);
		if (dna.getURL().startsWith("phone://")) {
			if (dna.getURL().contains("guide")) {
				Intent mGuideIntent = new Intent(handler.activity, GuideMainActivity.class);
				handler.activity.startActivity(mGuideIntent);
			} else if (dna.getURL().contains("check")) {

				// The progress dialog is stored on the activity so it can be dismissed when
				// message 101 or 103 arrives. The network check runs on a new thread, off the UI
				// thread.
				handler.activity.progressDialog3 = new ProgressDialog(handler.activity);
				handler.activity.progressDialog3.setTitle("正在检测升级，请稍候...");
				handler.activity.progressDialog3.setCanceledOnTouchOutside(false);
				handler.activity.progressDialog3.show();
				new Thread(new UpgradeCheckTask(MenuItemClickListener.this)).start();

			}
		} else {
			// Here a leaf is an item whose child list is null, not empty as in the engineer menu.
			if (dna.getURL() != null && dna.getChild() == null) {
				handler.activity.openActivityWithItem(dna,
						WebActivity.class);
			}
		}
	}
}
