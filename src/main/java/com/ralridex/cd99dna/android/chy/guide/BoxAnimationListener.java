/*
 * Chains two animations on one view: the end of the first starts nextAnimation on the same view,
 * while start and repeat are ignored.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.view.View;
import android.view.animation.Animation;

/** When the box has moved into place, it starts blinking with the given alpha animation. */
class BoxAnimationListener implements Animation.AnimationListener {

	final View view;
	final Animation nextAnimation;

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs on every end of the first animation, so restarting that animation replays the
		// chain.
		view.startAnimation(nextAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	BoxAnimationListener(View view, Animation nextAnimation) {
		this.view = view;
		this.nextAnimation = nextAnimation;
	}
}
