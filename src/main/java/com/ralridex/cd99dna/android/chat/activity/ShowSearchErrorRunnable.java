/*
 * Posted by SearchUserRunnable when the search returns an unrecognised code; it shows the
 * newfriend_wrong_tips toast in the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowSearchErrorRunnable implements Runnable {
    final SearchUserRunnable owner;

    ShowSearchErrorRunnable(SearchUserRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, R.string.newfriend_wrong_tips);
    }
}
