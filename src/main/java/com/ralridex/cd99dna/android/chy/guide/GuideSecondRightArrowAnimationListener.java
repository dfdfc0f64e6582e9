/*
 * When the right-arrow animation ends on the second guide page, starts the more box's alpha
 * animation and ball 2's animation together, only while the static animationState is 0.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.view.animation.Animation;

class GuideSecondRightArrowAnimationListener implements Animation.AnimationListener {

	/**
	 * Page holding the box, the ball and the animations this listener starts.
	 */
	final GuideActivitySecond activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		// The right-arrow fade has ended: the more box blinks and ball 2 starts, while the page is active.
		if (GuideActivitySecond.animationState == 0) {
			activity.moreBoxImage.startAnimation(activity.alphaAnimation1);
			activity.ball2Layout.startAnimation(activity.ball2Animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	GuideSecondRightArrowAnimationListener(GuideActivitySecond secondActivity) {
		activity = secondActivity;
	}
}
