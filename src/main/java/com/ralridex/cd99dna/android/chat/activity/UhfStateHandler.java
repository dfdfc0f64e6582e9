/*
 * Handler that, on any message, publishes the activity's nfcHandler as AppState.messageHandler, so
 * code that reads AppState sends its messages there. The message content is ignored and exceptions
 * are logged.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.daltavel.uhf.protocol.AppState;

class UhfStateHandler extends Handler {
    final IntelligentControlActivity activity;

    UhfStateHandler(IntelligentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // 将activity的handler交给AppState
            AppState.messageHandler = activity.nfcHandler;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }

    }
}
