/*
 * Touch listener that blocks swiping when there are fewer than two items.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class TabTouchListener implements View.OnTouchListener {
    final ClassicMarketingActivity activity;

    TabTouchListener(ClassicMarketingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        // 如果数量少为0或1，不允许滑动
        if (activity.itemCount == 0 || activity.itemCount == 1)
            return true;

        return false;
    }
}
