/*
 * PlayResponseCallback posts this when the play response's menu mode is "1"; it makes the button
 * bar visible and loads the response's URL into PlayActivity's web view.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.entity.PhonePlay;

class ShowPlayUrlTask implements Runnable{
	
	final PlayResponseCallback callback ;
	final PhonePlay play ;
	
	
	ShowPlayUrlTask(PlayResponseCallback callback, PhonePlay play) {
		this.callback = callback ;
		this.play = play ;
	}

	@Override
	public void run() {
		callback.playActivity.btnLayout.setVisibility(View.VISIBLE);
		callback.playActivity.webView.loadUrl(play.getURL());
	}
}
