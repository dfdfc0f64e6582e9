/*
 * Runnable that keeps itself scheduled on the activity's uiHandler and measures the time since
 * activity.lastScanTime, split into whole seconds and leftover milliseconds.
 */
package com.ralridex.cd99dna.android.chat.activity;

class ElapsedTimeTicker implements Runnable {

    final IntelligentControlActivity activity;

    ElapsedTimeTicker(IntelligentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reposting with no delay before the work means it runs again as soon as the handler
        // reaches it.
        activity.uiHandler.postDelayed(this, 0L);
        long elapsedMillis = System.currentTimeMillis() - activity.lastScanTime;
        // For 2345 ms elapsed this gives 2 seconds and 345 milliseconds, joined below as "2.345s".
        long longSecond = elapsedMillis / 1000L;
        long mis = elapsedMillis % 1000L;
        String mYear = String.valueOf(longSecond);
        String millis = String.valueOf(mis);
        String second = mYear + "." + millis + "s";
    }
}
