/*
 * Self-rescheduling progress poll: each run reports through the owner, then re-posts itself on the
 * owner's messageHandler after AppState.pollInterval ms. Clearing AppState.running therefore ends
 * the chain after one last report.
 */
package com.daltavel.uhf.UHF5;

import com.daltavel.uhf.protocol.AppState;

/** Reports the read progress every pollInterval ms while the reader runs. */
class CountTask implements Runnable {
    final ReaderController owner;

    CountTask(ReaderController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reportProgress();
        if (AppState.running) owner.messageHandler.postDelayed(this, AppState.pollInterval);
    }
}
