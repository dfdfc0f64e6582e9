/*
 * Starts the video of one row after pausing every playing video in adapter.videoViews. It then
 * hides the row's play button and thumbnail so the player shows; the pause listener reverses this
 * visibility change.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

/**
 * 视频列表项播放视频的响应监听器
 *
 */
class SendVideoPlayClickListener implements View.OnClickListener{
    final ChatMessageAdapter adapter;
    /**
     * Expected to be a ChatMessageAdapter.SendVideoViewHolder; the cast happens on each click.
     */
    final RecyclerView.ViewHolder holder;

    SendVideoPlayClickListener(ChatMessageAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // The cast to SendVideoViewHolder sits inside the try, so a holder of another type ends in
        // the log and toast instead of a crash.
        try {
            // Pauses every playing video in the adapter first, so at most one video plays after
            // this click.
            for (int i=0; i<adapter.videoViews.size(); i++){
                if (adapter.videoViews.get(i).isPlaying()){
                    adapter.videoViews.get(i).pause();
                }
            }
            ((ChatMessageAdapter.SendVideoViewHolder) holder).videoPlayer.start();
            ((ChatMessageAdapter.SendVideoViewHolder) holder).playButton.setVisibility(View.GONE);
            ((ChatMessageAdapter.SendVideoViewHolder) holder).thumbnailView.setVisibility(View.GONE);
        }catch (Exception e){
            // Logs only the exception's localized message, not its stack trace.
            Logger.log(e.getLocalizedMessage());
            // Tells the user, in the adapter's context, that playing the video failed; if start
            // threw, the play button and thumbnail stay visible.
            ToastUtil.show(adapter.context,"播放视频异常");
        }

    }


}
