/*
 * Posted one second after a toast result, it restarts the sales scanner's preview so the next code
 * can be scanned.
 */
package com.ralridex.cd99dna.android.chat.activity;

class SalesActionRetryTask implements Runnable {
    final SalesActionHandler handler;
    SalesActionRetryTask(SalesActionHandler h) { handler = h; }

    @Override
    public void run() {
        ((CaptureforSalesActivity)handler.activity).captureHandler.restartPreview();
    }
}
