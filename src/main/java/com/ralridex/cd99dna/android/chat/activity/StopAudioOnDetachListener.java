/*
 * When the RecyclerView recycles a row holding either chat video holder type, its player is paused
 * if it is still playing, so playback does not carry on in a view that is about to be bound to
 * another message. All other holder types are ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.support.v7.widget.RecyclerView;

import com.ralridex.cd99dna.android.chy.chat.ChatMessageAdapter;

class StopAudioOnDetachListener implements RecyclerView.RecyclerListener {

    final ChatDetailActivity activity;

    StopAudioOnDetachListener(ChatDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ChatMessageAdapter.SendVideoViewHolder) {
            // The isPlaying check means pause is only called on a player that is actually running.
            if (((ChatMessageAdapter.SendVideoViewHolder) viewHolder).videoPlayer.isPlaying()) {
                ((ChatMessageAdapter.SendVideoViewHolder) viewHolder).videoPlayer.pause();//停止播放视频
            }
        } else if (viewHolder instanceof ChatMessageAdapter.FromVideoViewHolder) {
            if (((ChatMessageAdapter.FromVideoViewHolder) viewHolder).videoPlayer.isPlaying()) {
                ((ChatMessageAdapter.FromVideoViewHolder) viewHolder).videoPlayer.pause();//停止播放视频
            }
        }
    }
}
