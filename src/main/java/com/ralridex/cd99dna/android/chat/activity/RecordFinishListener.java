/*
 * Stops any voice message the chat adapter is playing as soon as the record button is pressed;
 * chatDetailActivity.adapter must already be set when this happens.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.view.RecordButton;

class RecordFinishListener implements RecordButton.OnClickRecordListener {

    final ChatDetailActivity chatDetailActivity;

    RecordFinishListener(ChatDetailActivity chatDetailActivity) {
        this.chatDetailActivity = chatDetailActivity;
    }

    @Override
    public void onPress() {
        chatDetailActivity.adapter.stopVoicePlayback();
    }
}
