package com.ralridex.cd99dna.android.chy.guide;

/**
 * Runnable that starts the sixth page's right wifi animation, for posting with a delay.
 */
class SixthSecondStartRunnable implements Runnable {

	final GuideActivitySixth activity;

	@Override
	public void run() {
		activity.rightWifiAnimation.start();
	}

	SixthSecondStartRunnable(GuideActivitySixth sixthActivity) {
		activity = sixthActivity;
	}
}
