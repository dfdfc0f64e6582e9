package com.ralridex.cd99dna.android.chy.guide;

import android.view.View;

/**
 * Runnable, posted 1000 ms after the sixth page's animation ends, that shows zheDieImage again
 * after SixthDelayedShowRunnable hid it.
 */
class SixthRestoreRunnable implements Runnable {

	final SixthAnimationListener listener;

	@Override
	public void run() {
		listener.activity.zheDieImage.setVisibility(View.VISIBLE);
	}

	SixthRestoreRunnable(SixthAnimationListener animationlistener) {
		listener = animationlistener;
	}
}
