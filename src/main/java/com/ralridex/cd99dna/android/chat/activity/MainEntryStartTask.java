/*
 * Runnable that calls DNAMainEntry.startVersionService() on whichever thread runs it.
 */
package com.ralridex.cd99dna.android.chat.activity;

class MainEntryStartTask implements Runnable {
    final DNAMainEntry activity;

    MainEntryStartTask(DNAMainEntry activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startVersionService();
    }
}
