/*
 * Counterpart of the received-voice listener for sent messages. On completion it restores the
 * adj_right image on the message's animation view and stops the animation, then stops, releases
 * and nulls the adapter's shared MediaPlayer.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.ralridex.cd99dna.android.chy.R;

class RightAudioCompletionListener implements MediaPlayer.OnCompletionListener{
    final ChatMessageAdapter.VoiceSendClickListener holder;
    final AnimationDrawable animation;

    RightAudioCompletionListener(ChatMessageAdapter.VoiceSendClickListener holder,
                                 AnimationDrawable animation) {
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {


        holder.holder.animView.setBackgroundResource(R.drawable.adj_right);
        // stop runs before release because a player cannot be used after release.
        holder.adapter.mediaPlayer.stop();
        animation.stop();
        holder.adapter.mediaPlayer.release();
        holder.adapter.mediaPlayer = null;
    }

}
