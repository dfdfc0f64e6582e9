/*
 * Runnable that toasts the server's message for a rejected send, reading
 * sendTask.activity.sendResult when it runs; that result and its getObj must be non-null.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowSendErrorTask implements Runnable

{

    final ChatMessageSendTask sendTask;



    ShowSendErrorTask(ChatMessageSendTask pSendTask) {

        this.sendTask = pSendTask;

    }



    @Override
    public void run() {

        // 浮动显示



        ToastUtil.show(sendTask.activity, sendTask.activity.sendResult.getObj().getMsg());

    }

}
