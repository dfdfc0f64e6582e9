/*
 * Creates the activity's SocketClient from the socketip and socketport string resources. The
 * address goes through resolveHostIfNeeded before the port is parsed. The result is written
 * straight into socketClient2, so other code sees it only once run has completed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.net.SocketClient;

class WebViewSocketConnectTask implements Runnable {
    final WebViewActivity activity;

    WebViewSocketConnectTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception, such as a non-numeric port string, leaves socketClient2 null, so users
        // must check for null.
        try {
            String ip = activity.resolveHostIfNeeded(activity.resources.getString(R.string.socketip));
            activity.socketClient2 = new SocketClient(ip, Integer.parseInt(activity.resources.getString(R.string.socketport)));
        } catch (Exception e) {
            e.printStackTrace();
            activity.socketClient2 = null;
        }
    }
}
