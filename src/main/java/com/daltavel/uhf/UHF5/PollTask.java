/*
 * Keeps a command loop going while AppState.running is set: each run sends one command through the
 * owner's commandSender, chosen by AppState.useTagBuffer, and reposts itself on the owner's
 * pollHandler after AppState.pollInterval.
 */
package com.daltavel.uhf.UHF5;

import android.util.Log;

import com.daltavel.uhf.protocol.AppState;

/**
 * Re-sends the current poll command while reading is running.
 */
class PollTask implements Runnable {

    final ReaderController owner;

    PollTask(ReaderController readController) {
        this.owner = readController;
    }

    @Override
    public void run() {
        try {
            boolean running = AppState.running;
            if (running) {
                if (AppState.useTagBuffer) {
                    owner.commandSender.queryStatus(owner.readerState.command);
                    owner.pollHandler.postDelayed(this, AppState.pollInterval);
                } else {
                    byte powerIndex;
                    // A negative stored byte is sent as 0, the same rule startInventory applies
                    // before it first posts this task.
                    if (owner.inventoryState.pendingTags.get(owner.inventoryState.roundCount) < 0) {
                        powerIndex = 0;
                    } else {
                        powerIndex = owner.inventoryState.pendingTags.get(owner.inventoryState.roundCount);
                    }
                    owner.commandSender.setParam(owner.readerState.command, powerIndex);
                    owner.pollHandler.postDelayed(this, AppState.pollInterval);
                }
            }
        } catch (Exception ex) {
            // An exception skips the repost, so the loop stops until something posts this task
            // again.
            ex.printStackTrace();
            Log.e("Err", "Err:" + ex.getMessage());
        }
    }
}
