/*
 * Runnable that restarts the campus capture preview, reaching the activity's captureHandler
 * through the CampusMenuRequestTask it was built with.
 */
package com.ralridex.cd99dna.android.chat.activity;

class ActionResultDelayTask implements Runnable {
    final CampusMenuRequestTask parent;

    ActionResultDelayTask(CampusMenuRequestTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.captureHandler.restartPreview();
    }
}
