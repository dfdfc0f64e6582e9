/*
 * Completion callback for a received voice message. When playback ends, it puts the static
 * left-bubble image back on the message's animation view and stops the frame animation. It then
 * stops and releases the adapter's shared MediaPlayer and nulls that field.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.ralridex.cd99dna.android.chy.R;

/**
 * 语音播放完毕的监听器
 *
 */
class LeftAudioCompletionListener implements MediaPlayer.OnCompletionListener{
    final ChatMessageAdapter.VoiceFromClickListener holder;
    final AnimationDrawable animation;

    LeftAudioCompletionListener(ChatMessageAdapter.VoiceFromClickListener holder,
                                AnimationDrawable animation) {
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        holder.holder.animView.setBackgroundResource(R.drawable.adj_left);
        holder.adapter.mediaPlayer.stop();
        animation.stop();
        holder.adapter.mediaPlayer.release();
        // Clearing the field keeps the released player from being reached again through the
        // adapter.
        holder.adapter.mediaPlayer = null;
    }
}
