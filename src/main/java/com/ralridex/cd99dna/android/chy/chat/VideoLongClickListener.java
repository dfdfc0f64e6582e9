/*
 * Forwards a long press on a received video's play button to the adapter's callback with the
 * captured position, if set, and always returns true.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.view.View;

class VideoLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    VideoLongClickListener(ChatMessageAdapter adapter, int position) {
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
