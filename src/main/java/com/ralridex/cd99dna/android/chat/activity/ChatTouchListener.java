/*
 * Every touch on the watched view moves focus to the activity's message container and hides the
 * bottom container, setting bottomHidden to match. It returns false, so the event is never
 * consumed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

    final ChatDetailActivity activity;

    ChatTouchListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The container is made focusable first so that its requestFocus call can take effect.
        activity.messageContainer.setFocusable(true);
        activity.messageContainer.setFocusableInTouchMode(true);
        activity.messageContainer.requestFocus();
        activity.bottomContainer.setVisibility(View.GONE);
        activity.bottomHidden = true;
        return false;
    }

}
