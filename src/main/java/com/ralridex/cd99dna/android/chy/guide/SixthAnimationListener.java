package com.ralridex.cd99dna.android.chy.guide;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for the sixth guide page. On start it posts SixthDelayedShowRunnable for 400
 * ms later. On end, while animationState is 0, it stops and hides both wifi animations and
 * schedules two follow-ups.
 */
class SixthAnimationListener implements android.view.animation.Animation.AnimationListener {

	final GuideActivitySixth activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		if (GuideActivitySixth.animationState == 0) {
			System.out.println("看看能进来几次");
			activity.leftWifiAnimation.stop();
			activity.rightWifiAnimation.stop();
			activity.leftWifiImage.setVisibility(View.INVISIBLE);
			activity.rightWifiImage.setVisibility(View.INVISIBLE);
			// Both delays count from this end callback: zheDieImage is shown again after 1000 ms,
			// and AnimationStarter runs 1500 ms after that, at 2500 ms.
			activity.handler.postDelayed(new SixthRestoreRunnable(this), 1000L);
			activity.handler.postDelayed(new AnimationStarter(this), 2500L);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.handler.postDelayed(new SixthDelayedShowRunnable(this), 400L);
	}

	SixthAnimationListener(GuideActivitySixth sixthActivity) {
		activity = sixthActivity;
	}
}
