/*
 * Sets the activity's socketClient from the socketip and socketport string resources. The IP
 * resource goes through the activity's lookupHostAddress, and the port is parsed as a decimal int,
 * so "9000" becomes 9000.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.net.SocketClient;

class IdentifySocketConnectTask implements Runnable {

    final MyIdentifyActivity activity;

    IdentifySocketConnectTask(MyIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Any failure, including a bad port string or a failed resolve, leaves socketClient
            // null, so callers must check for it.
            activity.socketClient = new SocketClient(activity.lookupHostAddress(activity.resources.getString(R.string.socketip)), Integer.parseInt(activity.resources.getString(R.string.socketport)));
        } catch (Exception e) {
            e.printStackTrace();
            activity.socketClient = null;
        }

    }
}
