/*
 * Runs on the UI handler when a voice send returns a code other than "1" or "-1". It shows the msg
 * field of the response's obj as a toast on the sending activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.SendMessageR1;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowServerMessageTask implements Runnable {

    final SendVoiceMessageTask sendVoiceTask;
    final SendMessageR1 response;

    ShowServerMessageTask(SendVoiceMessageTask mSendVoiceTask,SendMessageR1 response){
        this.sendVoiceTask = mSendVoiceTask;
        this.response = response;
    }

    @Override
    public void run() {
        ToastUtil.show(sendVoiceTask.activity, this.response.getObj().getMsg());
    }
}
