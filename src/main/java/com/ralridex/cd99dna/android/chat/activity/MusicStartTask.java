/*
 * Timer task that starts the given MediaPlayer when the timer fires, so by then the player must be
 * in a state where start is allowed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

class MusicStartTask extends TimerTask {
	final MediaPlayer player;
	final ShowListActivity activity;

	MusicStartTask(ShowListActivity showListActivity, MediaPlayer mediaplayer) {
		activity = showListActivity;
		player = mediaplayer;
	}

	@Override
	public void run() {
		player.start();
	}
}
