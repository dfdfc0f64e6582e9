/*
 * Click listener that finishes NoAccessWebView, closing that web screen when the attached view is
 * tapped.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class WebFinishClickListener implements View.OnClickListener {
    final NoAccessWebView activity;

    WebFinishClickListener(NoAccessWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
