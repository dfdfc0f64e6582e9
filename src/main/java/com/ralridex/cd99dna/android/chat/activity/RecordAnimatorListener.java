/*
 * Animation listener for NewRecordVideoActivity that loops the record-button animation: each time
 * the animation ends, it is restarted through startAnimation while the activity's animating flag
 * is set. A cancel clears the flag and snaps the button's scaleX back to 1 at once.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;

class RecordAnimatorListener implements Animator.AnimatorListener {
    final NewRecordVideoActivity activity;

    RecordAnimatorListener(NewRecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Log.d("MainActivity", "onAnimationStart");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.d("MainActivity", "onAnimationRepeat");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.d("MainActivity", "onAnimationEnd");
        // Once animating is false, the end callback stops the loop instead of restarting it.
        if (activity.animating) {
            activity.startAnimation();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.d("MainActivity", "onAnimationCancel");
        // Android delivers onAnimationEnd after onAnimationCancel, so clearing the flag here keeps
        // the end callback from restarting the animation.
        activity.animating = false;
        // A zero-duration animator sets scaleX to 1.0 immediately.
        ObjectAnimator.ofFloat(activity.recordButton, "scaleX", new float[]{1.0f})
                .setDuration(0).start();
    }
}
