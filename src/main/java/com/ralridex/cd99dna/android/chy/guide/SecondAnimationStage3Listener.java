/*
 * Listener for the third stage of the second guide page. When that stage ends and animationState
 * is still 0, it posts the activity's runnable on its handler 800 ms later; with state 1, nothing
 * further is scheduled.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.view.animation.Animation;

class SecondAnimationStage3Listener implements Animation.AnimationListener {

	final GuideActivitySecond activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("球3动画结束时的flag是：" + GuideActivitySecond.animationState);
		if (GuideActivitySecond.animationState == 0) {
			activity.handler.postDelayed(activity.runnable, 800L);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		System.out.println("球3动画开始时的flag是：" + GuideActivitySecond.animationState);
	}

	SecondAnimationStage3Listener(GuideActivitySecond secondActivity) {
		activity = secondActivity;
	}
}
