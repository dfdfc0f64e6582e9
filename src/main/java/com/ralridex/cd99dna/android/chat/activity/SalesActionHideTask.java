/*
 * Restarts the sales scanner's camera preview through the handler's activity. It is posted a
 * second after a dialog result is shown.
 */
package com.ralridex.cd99dna.android.chat.activity;

class SalesActionHideTask implements Runnable {
    final SalesActionHandler handler;
    SalesActionHideTask(SalesActionHandler h) { handler = h; }

    @Override
    public void run() {
        ((CaptureforSalesActivity)handler.activity).captureHandler.restartPreview();
    }
}
