/*
 * Moves from the given activity to CD99DNAActivity by starting it, finishing the current one, then
 * applying a zoom transition.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.content.Intent;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chat.activity.CD99DNAActivity;

class MainLauncher implements Runnable {
    final NullActivity activity;

    MainLauncher(NullActivity nullActivity) {
        this.activity = nullActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, CD99DNAActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
        // Called right after startActivity and finish so the zoom in and zoom out animations
        // replace the default transition.
        this.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);// 切换动画
    }
}
