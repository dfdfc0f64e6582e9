/*
 * Posted to the UI handler when a voice send fails on IO or JSON parsing. It shows the
 * newfriend_net_error string as a toast on the sending activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowNetErrorTask implements Runnable {

    final SendVoiceMessageTask sendVoiceTask;

    ShowNetErrorTask(SendVoiceMessageTask mSendVoiceTask){
        this.sendVoiceTask = mSendVoiceTask;
    }

    @Override
    public void run() {
        ToastUtil.show(sendVoiceTask.activity, R.string.newfriend_net_error);
    }
}
