/*
 * Follows the seventh guide page's hand animation. At its end the wave image is made visible and
 * then its waveAnimation is started, in that order so the wave is shown as it plays.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.view.View;
import android.view.animation.Animation;

/** When the hand has moved onto the icon, the wave shows and plays. */
class GuideSevenHandAnimationListener implements Animation.AnimationListener {

	final GuideActivitySeven activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.waveImage.setVisibility(View.VISIBLE);
		activity.waveAnimation.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	GuideSevenHandAnimationListener(GuideActivitySeven seventhActivity) {
		activity = seventhActivity;
	}
}
