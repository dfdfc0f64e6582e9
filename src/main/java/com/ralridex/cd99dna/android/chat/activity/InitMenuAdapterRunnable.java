package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;

class InitMenuAdapterRunnable implements Runnable {
    final NextMenuActivity activity;

    InitMenuAdapterRunnable(NextMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuAdapter = new MenuAdapter(activity, activity.menuItem.getChild());
        // The adapter is built here. Setting it on menuList is left to upgradeHandler through what 4.
        Message msg = activity.upgradeHandler.obtainMessage();
        msg.what = 4;
        activity.upgradeHandler.sendMessage(msg);
    }
}
