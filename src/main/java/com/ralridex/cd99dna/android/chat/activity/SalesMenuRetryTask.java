/*
 * Restarts the sales preview one second after a reply with an unrecognised ShowType.
 */
package com.ralridex.cd99dna.android.chat.activity;

class SalesMenuRetryTask implements Runnable {
    final SalesMenuLoadTask task;
    SalesMenuRetryTask(SalesMenuLoadTask t) { task = t; }

    @Override
    public void run() {
        ((CaptureforSalesActivity)task.activity).captureHandler.restartPreview();
    }
}
