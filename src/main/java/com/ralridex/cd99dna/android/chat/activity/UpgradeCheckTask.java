/*
 * Loads version data from versionUrl on a worker thread and reports to the activity's
 * messageHandler: 101 after versionMaps is stored, 103 on any exception. The UI thread can then
 * close the progress dialog and continue.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

class UpgradeCheckTask implements Runnable {
	final MenuItemClickListener owner;


	UpgradeCheckTask(MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			owner.handler.activity.versionMaps = owner.handler.activity.dataHolder.loadVersionsFromUrl(owner.handler.activity.versionUrl);
			msg.what = 101;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 103;
		}
		owner.handler.activity.messageHandler.sendMessage(msg); // 收到信息后检查升级
		owner.handler.activity.messageHandler.obtainMessage();
	}
}
