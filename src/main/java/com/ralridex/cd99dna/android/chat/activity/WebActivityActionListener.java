/*
 * Click listener bound to a WebActivity that, on any click, dismisses that activity's loading
 * dialog and does nothing else.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class WebActivityActionListener implements View.OnClickListener {
    final WebActivity activity;

    WebActivityActionListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.dismissLoadingDialog();// 关闭对话框
    }
}
