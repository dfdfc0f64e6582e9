/*
 * Runnable posted to the UI handler that toasts the server's message from sendTask's
 * activity.sendResult, read when the task runs rather than when it is posted.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowNewFriendResultTask implements Runnable

{

    final ChatMessageSendTask sendTask;



    ShowNewFriendResultTask(ChatMessageSendTask pSendTask) {

        this.sendTask = pSendTask;

    }



    @Override
    public void run() {

        // 朋友验证

        ToastUtil.show(sendTask.activity, sendTask.activity.sendResult.getObj().getMsg());



    }

}
