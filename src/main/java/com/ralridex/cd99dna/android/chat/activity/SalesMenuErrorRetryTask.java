/*
 * Posted one second after a failed menu request, it restarts the sales scanner's preview.
 */
package com.ralridex.cd99dna.android.chat.activity;

class SalesMenuErrorRetryTask implements Runnable {
    final SalesMenuLoadTask task;
    SalesMenuErrorRetryTask(SalesMenuLoadTask t) { task = t; }

    @Override
    public void run() {
        ((CaptureforSalesActivity)task.activity).captureHandler.restartPreview();
    }
}
