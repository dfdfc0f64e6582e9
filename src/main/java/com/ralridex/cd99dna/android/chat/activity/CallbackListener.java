/*
 * Receives the result of an HTTP call made through StreamUtil. On success it posts a ClearListTask
 * to the activity's uiHandler, so epcSet is emptied on that handler's thread rather than on the
 * callback's thread. On failure it only logs and leaves epcSet untouched.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.StreamUtil;

class CallbackListener implements StreamUtil.HttpCallback {

    final IntelligentControlActivity activity;

    CallbackListener(IntelligentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // 成功后清空epc集合
        activity.uiHandler.post(new ClearListTask(this));
    }

    @Override
    public void onFailure(Exception e) {
        Logger.error("onError");
    }

}
