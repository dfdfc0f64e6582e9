/*
 * Starts the hand translate animation on the activity's telephone holder image, reaching both
 * through the SixthAnimationListener it was built with.
 */
package com.ralridex.cd99dna.android.chy.guide;

class AnimationStarter implements Runnable {
    final SixthAnimationListener owner;

    AnimationStarter(SixthAnimationListener sixthAnimationListener) {
        this.owner = sixthAnimationListener;
    }

    @Override
    public void run() {
        this.owner.activity.telephoneHolderImage.startAnimation(this.owner.activity.handTranslateAnimation);
    }
}
