/*
 * Runnable that restarts the campus capture preview after a failed request, through the parent
 * task's activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

class NetworkErrorDelayTask implements Runnable {
    final CampusMenuRequestTask parent;

    NetworkErrorDelayTask(CampusMenuRequestTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.captureHandler.restartPreview();
    }
}
