/*
 * Pauses the player of one video row and shows its play button and thumbnail again, undoing what
 * the play listener hides.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 视频列表项暂停视频的响应监听器
 *
 */
class SendVideoPauseClickListener implements View.OnClickListener{

    final ChatMessageAdapter adapter;
    /**
     * Must be a ChatMessageAdapter.SendVideoViewHolder, because onClick casts it without a check.
     */
    final RecyclerView.ViewHolder holder;

    SendVideoPauseClickListener(ChatMessageAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }  @Override
    public void onClick(View v) {
        ((ChatMessageAdapter.SendVideoViewHolder) holder).videoPlayer.pause();
        ((ChatMessageAdapter.SendVideoViewHolder) holder).playButton.setVisibility(View.VISIBLE);
        ((ChatMessageAdapter.SendVideoViewHolder) holder).thumbnailView.setVisibility(View.VISIBLE);
    }
}
