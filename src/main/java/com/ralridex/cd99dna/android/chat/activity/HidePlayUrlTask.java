/*
 * PlayResponseCallback posts this through PlayActivity's handler when the play response's menu
 * mode is not 1; it hides the button bar and loads the response's URL into the web view.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.entity.PhonePlay;

class HidePlayUrlTask implements Runnable{
	
	final PlayResponseCallback callback ;
	final PhonePlay play ;
	
	
	HidePlayUrlTask(PlayResponseCallback callback, PhonePlay play) {
		this.callback = callback ;
		this.play = play ;
	}

	@Override
	public void run() {
		callback.playActivity.btnLayout.setVisibility(View.GONE);
		callback.playActivity.webView.loadUrl(play.getURL());
	}
}
