package com.ralridex.cd99dna.android.chy.guide;

/**
 * Runnable that starts the seventh guide page's guideLineAnimation, for posting with a delay.
 */
class SevenStartRunnable implements Runnable {

	final GuideActivitySeven activity;

	@Override
	public void run() {
		activity.guideLineAnimation.start();
	}

	SevenStartRunnable(GuideActivitySeven seventhActivity) {
		activity = seventhActivity;
	}
}
