/*
 * Runnable that restarts the campus capture preview after an unrecognised ShowType, reaching
 * captureHandler through its CampusMenuRequestTask.
 */
package com.ralridex.cd99dna.android.chat.activity;

class InvalidResultDelayTask implements Runnable {

    final CampusMenuRequestTask parent;

    InvalidResultDelayTask(CampusMenuRequestTask campusMenuRequestTask) {
        this.parent = campusMenuRequestTask;
    }

    @Override
    public void run() {
        parent.activity.captureHandler.restartPreview();
    }
}
