/*
 * Runnable that toasts the newfriend_net_error string on the sending activity; it reads no
 * response, so it fits failed or unparsable requests.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowSendNetErrorTask implements Runnable

{

    final ChatMessageSendTask sendTask;



    ShowSendNetErrorTask(ChatMessageSendTask pSendTask) {

        this.sendTask = pSendTask;

    }



    @Override
    public void run() {

        // 网络异常

        ToastUtil.show(sendTask.activity, R.string.newfriend_net_error);

    }

}
