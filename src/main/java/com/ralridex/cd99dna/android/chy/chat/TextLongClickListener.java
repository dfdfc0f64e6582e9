/*
 * Forwards a long press on received text to the adapter's callback with the captured position, if
 * set, and always consumes the event by returning true.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.view.View;

class TextLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    TextLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(position);
        }
        return true;
    }
}
