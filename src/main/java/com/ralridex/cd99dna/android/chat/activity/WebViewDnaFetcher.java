/*
 * Runnable that reads block 5 of a MIFARE tag through activity.nfcHelper into activity.icsn, then
 * passes that value to activity.sendIdentifyRequest; the read finishes before the request starts.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;

class WebViewDnaFetcher implements Runnable {
    final WebViewActivity activity;
    final Intent intent;

    WebViewDnaFetcher(WebViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.icsn = activity.nfcHelper.readMifareBlock(intent, 5, "e204a55b749d", "fff22ff03322", "ff078069", false);
        activity.sendIdentifyRequest(activity.icsn);
    }
}
