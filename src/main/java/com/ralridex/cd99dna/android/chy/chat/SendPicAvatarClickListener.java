/*
 * Click handler for a picture message's avatar. It opens PicDetailActivity from the adapter's
 * context with the message's image URL under the key url, read from adapter.messages at click
 * time.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Intent;
import android.view.View;

import com.ralridex.cd99dna.android.chat.activity.PicDetailActivity;

class SendPicAvatarClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    /**
     * Index into adapter.messages, fixed at construction and not updated if the list changes.
     */
    final int position;
    SendPicAvatarClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The position is fixed when the listener is made. It must still index adapter.messages at
     * click time, or get throws.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PicDetailActivity.class);
        intent.putExtra("url", adapter.messages.get(position).getImgUrl());
        adapter.context.startActivity(intent);
    }
}
