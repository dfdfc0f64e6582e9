package com.ralridex.cd99dna.android.chy.guide;

import android.view.View;

/**
 * Runnable posted 400 ms into the sixth page's animation. It shows both wifi images and hides
 * zheDieImage, reaching the activity through the listener.
 */
class SixthDelayedShowRunnable implements Runnable {

	final SixthAnimationListener listener;

	@Override
	public void run() {
		System.out.println("第六张向导图手动画刚开始");
		listener.activity.leftWifiImage.setVisibility(View.VISIBLE);
		listener.activity.rightWifiImage.setVisibility(View.VISIBLE);
		listener.activity.zheDieImage.setVisibility(View.INVISIBLE);
	}

	SixthDelayedShowRunnable(SixthAnimationListener animationlistener) {
		listener = animationlistener;
	}
}
