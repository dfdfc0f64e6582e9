/*
 * Runnable that toasts the newfriend_net_error string resource on ReplayActivity; it carries no
 * response data, so it fits failed requests.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowReplayNetErrorTask implements Runnable

{

    final ReplayActivity activity;



    ShowReplayNetErrorTask(ReplayActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void run() {

        // 网络异常

        ToastUtil.show(activity, R.string.newfriend_net_error);

    }

}
