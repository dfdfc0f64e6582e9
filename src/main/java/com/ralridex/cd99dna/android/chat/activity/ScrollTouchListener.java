/*
 * Touch listener that pauses ad auto-scrolling while the user presses the pager and restarts it
 * when the finger lifts or the gesture is cancelled.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class ScrollTouchListener implements View.OnTouchListener {
    final ClassicMarketingActivity activity;

    ScrollTouchListener(ClassicMarketingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 广告滑动时暂停循环线程，提高用户体验
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {// 按下
            // Shutting down the scheduler stops further AutoScrollTask runs during the drag.
            activity.scheduler.shutdown();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {// 抬起时恢复线程
            // A shut-down executor rejects new tasks, so a fresh single-thread scheduler is
            // created before rescheduling. As before, the first run comes after 1 second and later
            // runs every 2 seconds.
            activity.scheduler = Executors.newSingleThreadScheduledExecutor();
            activity.scheduler.scheduleAtFixedRate(activity.new AutoScrollTask(), 1, 2, TimeUnit.SECONDS);
        }
        // The event is always reported as consumed.
        return true;
    }
}
