/*
 * Handler for NextMenuLocalActivity that, on any message regardless of its what code, sets
 * menuAdapter on menuList and installs a new LocalItemClickListener. menuAdapter must already be
 * built when a message arrives.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;

class LocalMenuMessageHandler extends Handler {
    final NextMenuLocalActivity activity;

    LocalMenuMessageHandler(NextMenuLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.menuList.setAdapter(activity.menuAdapter);
        activity.menuList.setOnItemClickListener(activity.new LocalItemClickListener());
    }


}
