/*
 * Holds the WebActivity given at construction; a click finishes it whichever view was clicked, so
 * the view argument is never read.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

/**
 * 点击后关闭当前Activity
 */
class WebActivityCloseListener implements View.OnClickListener {
    final WebActivity activity;

    WebActivityCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
