/*
 * Builds a MenuAdapter from the children of NextMenuLocalActivity's menu item, then signals
 * itemHandler with an empty message. The adapter is assigned before the message is sent, so
 * whatever handles the message can use it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;

class InitLocalMenuAdapterRunnable implements Runnable {
    final NextMenuLocalActivity activity;

    InitLocalMenuAdapterRunnable(NextMenuLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuAdapter = new MenuAdapter(activity, activity.menuItem.getChild());
        activity.itemHandler.sendMessage(activity.itemHandler.obtainMessage());
    }
}
