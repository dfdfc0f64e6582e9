/*
 * Background loader for NextMenuActivity's menu click listener. It reads the version list from
 * versionUrl through menuStore and reports to upgradeHandler with what 1 on success or what 3 on
 * any exception.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

class LoadChildMenuRunnable implements Runnable {
    final NextMenuActivity.MenuItemClickListener owner;

    LoadChildMenuRunnable(NextMenuActivity.MenuItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = new Message();

        try {
            // versionList is set before the message is sent, so the what-1 branch of the handler
            // can read it.
            owner.activity.versionList = owner.activity.menuStore.loadVersionsFromUrl(owner.activity.versionUrl);
            msg.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 3;
        }

        owner.activity.upgradeHandler.sendMessage(msg);

        owner.activity.upgradeHandler.obtainMessage();
    }
}
