/*
 * Runs the ad pager's main-thread steps, chosen by the message code, against the shared fields of
 * ClassicMarketingActivity: code 0 moves the pager to currentPosition, code 1 rebuilds it from
 * backupItems, and code -1 loads the head ads, builds and shows the pager, then starts
 * auto-scrolling once.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.concurrent.TimeUnit;

class AdHandler extends Handler {
    final ClassicMarketingActivity activity;

    AdHandler(ClassicMarketingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.viewPager.setCurrentItem(activity.currentPosition);
                break;
            case 1:
                activity.setupPager(activity.backupItems);
                break;
            // The rotationScheduled flag keeps repeated -1 messages from stacking extra scroll
            // tasks. Each AutoScrollTask first runs after 1 second and then every 2 seconds.
            case -1:
                activity.loadGridHeadAds();
                activity.setupViewPager();
                activity.viewPager.setVisibility(View.VISIBLE);
                if (!activity.rotationScheduled) {
                    activity.rotationScheduled = true;
                    activity.scheduler.scheduleAtFixedRate(activity.new AutoScrollTask(), 1, 2, TimeUnit.SECONDS);
                }
                break;
            default:
                break;
        }
    }
}
