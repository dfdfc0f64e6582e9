package com.ralridex.cd99dna.android.chy.guide;

import android.view.View;

/**
 * Runnable that makes the second guide page's okImage visible, meant to be posted for later.
 */
class SecondButtonShower implements Runnable {

	final GuideActivitySecond activity;

	@Override
	public void run() {
		activity.okImage.setVisibility(View.VISIBLE);
	}

	SecondButtonShower(GuideActivitySecond secondActivity) {
		activity = secondActivity;
	}
}
