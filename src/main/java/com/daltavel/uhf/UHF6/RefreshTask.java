/*
 * Publishes ReaderDevice.config.tagList as AppState.displayTags and sends message 3 with an empty
 * Bundle to AppState.uiHandler. It then reposts itself on TagReader.handler and only after that
 * calls AppState.refreshUi, all on that handler's thread.
 */
package com.daltavel.uhf.UHF6;

import android.os.Bundle;
import android.os.Message;

import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.session.ReaderDevice;

final class RefreshTask implements Runnable {
    @Override
    public void run() {
        AppState.displayTags = ReaderDevice.config.tagList;
        Message msg = Message.obtain(AppState.uiHandler, 3);
        msg.setData(new Bundle());
        AppState.uiHandler.sendMessage(msg);

        long slideshowInterval = AppState.pollIntervalMs;
        // Reposts itself every pollIntervalMs until stopReading removes it.
        TagReader.handler.postDelayed(this, slideshowInterval);

        AppState.refreshUi();
    }
}
