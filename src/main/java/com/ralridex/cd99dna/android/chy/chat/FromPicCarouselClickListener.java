/*
 * Starts CarouselPicActivity from adapter.context. The entry at the saved position is read from
 * adapter.messages once for each extra, so all three values come from the same message as long as
 * the list is not changed during the click.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Intent;
import android.view.View;

import com.ralridex.cd99dna.android.chat.activity.CarouselPicActivity;

/**
 * 查看图片轮播的响应监听器
 *
 */
class FromPicCarouselClickListener implements  View.OnClickListener{

    final ChatMessageAdapter adapter;
    final int position;

    FromPicCarouselClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Opens the carousel with this message's sender id, receiver id and content under the keys
     * userid, touserid and current_pic. The position is fixed when the listener is made.
     */
    @Override
    public void onClick(View v) {
        Intent intent2 = new Intent(adapter.context, CarouselPicActivity.class);
        intent2.putExtra("userid", adapter.messages.get(position).getUserId());
        intent2.putExtra("touserid", adapter.messages.get(position).getToUserId());
        // current_pic carries getContent, not the getImgUrl value that the picture-detail
        // listeners pass.
        intent2.putExtra("current_pic", adapter.messages.get(position).getContent());

        adapter.context.startActivity(intent2);
    }

}
