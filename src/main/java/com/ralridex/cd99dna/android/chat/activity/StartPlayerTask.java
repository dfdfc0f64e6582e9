/*
 * Timer task that starts the given MediaPlayer when its scheduled delay elapses; it runs on the
 * Timer's own background thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class StartPlayerTask extends TimerTask{
	final PlayActivity playActivity ;
	
	final MediaPlayer player ;
	
	StartPlayerTask(PlayActivity playActivity, MediaPlayer player) {
		this.playActivity = playActivity ;
		this.player = player ;
	}
	
	@Override
	public void run() {
		player.start();
	}
}
