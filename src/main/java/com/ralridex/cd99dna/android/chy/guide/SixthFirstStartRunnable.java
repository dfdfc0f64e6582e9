package com.ralridex.cd99dna.android.chy.guide;

/**
 * Runnable that starts the sixth page's left wifi animation, for posting with a delay.
 */
class SixthFirstStartRunnable implements Runnable {

	final GuideActivitySixth activity;

	@Override
	public void run() {
		activity.leftWifiAnimation.start();
	}

	SixthFirstStartRunnable(GuideActivitySixth sixthActivity) {
		activity = sixthActivity;
	}
}
