/*
 * Runnable that toasts a fixed send-succeeded text on the sending activity, using no data from the
 * server reply.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowSendSuccessTask implements Runnable

{

    final ChatMessageSendTask sendTask;



    ShowSendSuccessTask(ChatMessageSendTask pSendTask) {

        this.sendTask = pSendTask;

    }



    @Override
    public void run() {

        ToastUtil.show(sendTask.activity, "发送成功");

    }

}
