/*
 * Runnable that toasts the message of a SendMessageR1 captured at construction, so later changes
 * to the activity's fields do not change what it shows. Both response and its getObj must be
 * non-null.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.SendMessageR1;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowReplayResultTask implements Runnable

{

    final ReplayActivity activity;

    final SendMessageR1 response;

    ShowReplayResultTask(ReplayActivity pActivity, SendMessageR1 pResponse) {

        this.activity = pActivity;

        this.response = pResponse;

    }



    @Override
    public void run() {

        ToastUtil.show(activity, response.getObj().getMsg());



    }

}
