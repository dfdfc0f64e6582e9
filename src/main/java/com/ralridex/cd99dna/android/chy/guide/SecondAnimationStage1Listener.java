/*
 * Listener for the first stage of the second guide page. When that stage ends and animationState
 * is 0, it starts arrowAnimation and fades the right arrow with alphaAnimation3. The pager host
 * sets state 1 when the page is left, and that stops the chain here. Its start callback only logs
 * the state.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.view.animation.Animation;

class SecondAnimationStage1Listener implements Animation.AnimationListener {

	final GuideActivitySecond activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("球1动画结束时的flag是：" + GuideActivitySecond.animationState);
		if (GuideActivitySecond.animationState == 0) {
			activity.arrowAnimation.start();
			activity.rightArrowImage.startAnimation(activity.alphaAnimation3);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		System.out.println("球1动画开始时的flag是：" + GuideActivitySecond.animationState);
	}

	SecondAnimationStage1Listener(GuideActivitySecond secondActivity) {
		activity = secondActivity;
	}
}
