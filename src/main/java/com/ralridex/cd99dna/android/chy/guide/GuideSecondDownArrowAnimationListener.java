/*
 * Chains the second guide page's animations. When the down-arrow animation ends, ball 3's
 * animation starts, unless the page's static animationState has left 0.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.view.animation.Animation;

class GuideSecondDownArrowAnimationListener implements Animation.AnimationListener {

	/**
	 * Page whose ball3Layout and ball3Animation are used.
	 */
	final GuideActivitySecond activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		// The down-arrow fade has ended: ball 3 starts, while the page is active.
		if (GuideActivitySecond.animationState == 0) {
			activity.ball3Layout.startAnimation(activity.ball3Animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	GuideSecondDownArrowAnimationListener(GuideActivitySecond secondActivity) {
		activity = secondActivity;
	}
}
