/*
 * TimerTask that keeps a SalesPromotionActivity and a MediaPlayer; when the timer fires it only
 * calls start on that player and never uses the activity, so the player has to be prepared before
 * then.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * Starts the given player when the timer fires. This runs on the Timer's thread, not the UI
 * thread.
 */
class SalesPromotionMediaStartTask extends TimerTask {

	final SalesPromotionActivity activity;
	final MediaPlayer player;
	
	SalesPromotionMediaStartTask(SalesPromotionActivity instance, MediaPlayer mediaPlayer) {
		this.activity = instance;
		this.player = mediaPlayer;
	}

	public void run() {
		player.start();
	}

}
