/*
 * Listener for the second stage of the second guide page. At the start it clears the right arrow's
 * animation, which the first stage began. At the end, and only while animationState is 0, it
 * starts arrowAnimation1, clears moreBoxImage's animation and runs alphaAnimation2 on the down
 * arrow.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.view.animation.Animation;

class SecondAnimationStage2Listener implements Animation.AnimationListener {

	final GuideActivitySecond activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("球2动画结束时的flag是：" + GuideActivitySecond.animationState);
		if (GuideActivitySecond.animationState == 0) {
			activity.arrowAnimation1.start();
			activity.moreBoxImage.clearAnimation();
			activity.downArrowImage.startAnimation(activity.alphaAnimation2);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.rightArrowImage.clearAnimation();
		System.out.println("球2动画开始时的flag是：" + GuideActivitySecond.animationState);
	}

	SecondAnimationStage2Listener(GuideActivitySecond secondActivity) {
		activity = secondActivity;
	}
}
