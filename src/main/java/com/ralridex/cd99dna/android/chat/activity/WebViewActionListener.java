/*
 * Click listener bound to a WebViewActivity; any click dismisses that activity's loading dialog
 * and nothing more.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class WebViewActionListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewActionListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.dismissLoadingDialog();// 关闭对话框
    }
}
