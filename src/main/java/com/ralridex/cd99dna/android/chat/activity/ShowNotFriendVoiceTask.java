/*
 * Runs on the UI handler after a not-yet-friends notice has been appended to the messages list. It
 * redraws the chat list, scrolls to the last item and empties the text input.
 */
package com.ralridex.cd99dna.android.chat.activity;

class ShowNotFriendVoiceTask implements Runnable {

    final SendVoiceMessageTask sendVoiceTask;

    ShowNotFriendVoiceTask(SendVoiceMessageTask mSendVoiceTask){
        this.sendVoiceTask = mSendVoiceTask;
    }

    @Override
    public void run() {
        sendVoiceTask.activity.adapter.notifyDataSetChanged();
        sendVoiceTask.activity.recyclerView.scrollToPosition(sendVoiceTask.activity.adapter.getItemCount() - 1);
        sendVoiceTask.activity.editText.setText("");
    }
}
