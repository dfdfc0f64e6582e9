/*
 * Debug click handler that prints the id of the clicked view to standard output.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class LoggingClickListener implements View.OnClickListener {
    final ClassicMarketingActivity.MarketingPagerAdapter holder;

    LoggingClickListener(ClassicMarketingActivity.MarketingPagerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        System.out.println("1111111111111 is :" + id);
    }
}
