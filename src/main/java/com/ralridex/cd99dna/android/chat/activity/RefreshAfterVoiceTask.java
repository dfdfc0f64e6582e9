/*
 * Runs through the UI handler after a voice message has been stored and appended to the shared
 * messages list. It logs the list size, redraws the adapter and scrolls to its last item.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.Logger;

class RefreshAfterVoiceTask implements Runnable {

    final SendVoiceMessageTask sendVoiceTask;

    RefreshAfterVoiceTask(SendVoiceMessageTask mSendVoiceTask){
        this.sendVoiceTask = mSendVoiceTask;
    }

    @Override
    public void run() {
        Logger.log("datas size : " + sendVoiceTask.activity.messages.size());
        sendVoiceTask.activity.adapter.notifyDataSetChanged();
        //把列表滚动到最后一条
        sendVoiceTask.activity.recyclerView.scrollToPosition(sendVoiceTask.activity.adapter.getItemCount() - 1);
    }
}
