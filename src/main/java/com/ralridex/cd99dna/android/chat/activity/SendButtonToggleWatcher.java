/*
 * Keeps exactly one of two buttons visible as the chat input changes: the send button when the
 * trimmed text is non-empty, the mic button otherwise.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class SendButtonToggleWatcher implements TextWatcher {

    final ChatDetailActivity activity;
    final Button sendButton;
    final ImageView micButton;

    SendButtonToggleWatcher(ChatDetailActivity activity, Button sendButton, ImageView micButton) {
        this.activity = activity;
        this.sendButton = sendButton;
        this.micButton = micButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // This reads activity.editText rather than the s argument, so the result always reflects
        // that field. Trimming makes whitespace-only input count as empty: "   " shows the mic,
        // while " a " shows send.
        String input = activity.editText.getText().toString().trim();
        if (!input.equals("")) {
            sendButton.setVisibility(View.VISIBLE);
            micButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            micButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
