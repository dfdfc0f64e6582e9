/*
 * Long-press handler that reports the fixed row position to the adapter's item long-click
 * listener, if one is set at press time.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.view.View;

class SendMsgLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    SendMsgLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null){
            // Only the position is passed, not the message or the view.
            adapter.listener.onItemLongClick(position);
        }
        // Returns true even with no listener set, so the long press is always consumed and no
        // click follows.
        return true;
    }
}
