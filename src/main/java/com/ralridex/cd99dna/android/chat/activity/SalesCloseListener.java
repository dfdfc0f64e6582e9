/*
 * Click handler that finishes the sales capture activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

/**
 * 促销页面关闭监听
 */
class SalesCloseListener implements View.OnClickListener {

    final CaptureforSalesActivity activity;
    SalesCloseListener(CaptureforSalesActivity a) { activity = a; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
