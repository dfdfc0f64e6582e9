/*
 * Keeps the ViewHolder it was created for, and on click acts on that holder's own videoPlayer,
 * playButton and thumbnailView. Pressing pause leaves every other video in the adapter untouched;
 * only this item's player is paused.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 视频列表项暂停视频的响应监听器
 *
 */
class FromVideoPauseClickListener implements View.OnClickListener{
    final ChatMessageAdapter adapter;
    final RecyclerView.ViewHolder holder;

    FromVideoPauseClickListener(ChatMessageAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Pauses this item's player and shows the play button and thumbnail again, undoing what
     * FromVideoPlayClickListener hid. The holder must be a FromVideoViewHolder.
     */
    @Override
    public void onClick(View v) {
        ((ChatMessageAdapter.FromVideoViewHolder) holder).videoPlayer.pause();
        ((ChatMessageAdapter.FromVideoViewHolder) holder).playButton.setVisibility(View.VISIBLE);
        ((ChatMessageAdapter.FromVideoViewHolder) holder).thumbnailView.setVisibility(View.VISIBLE);
    }

}
