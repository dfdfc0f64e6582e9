/*
 * Runnable posted by CallbackListener that empties the activity's epcSet when uiHandler runs it.
 */
package com.ralridex.cd99dna.android.chat.activity;

class ClearListTask implements Runnable {

    final CallbackListener listener;

    ClearListTask(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.epcSet.clear();
    }

}
