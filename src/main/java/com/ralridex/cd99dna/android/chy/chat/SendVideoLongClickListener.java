/*
 * Long-press handler for video rows. It forwards the fixed position to the adapter's item
 * long-click listener when one is set, and does nothing else.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.view.View;

/**
 * 列表项的长按响应监听器
 *
 */
class SendVideoLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    /**
     * Row position captured at construction.
     */
    final int position;

    SendVideoLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null){
            adapter.listener.onItemLongClick(position);
        }
        // Returns true even with no listener set, so the long press is always consumed and no
        // click follows it.
        return true;
    }
}
