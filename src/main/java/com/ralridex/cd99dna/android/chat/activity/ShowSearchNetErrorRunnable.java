/*
 * Posted by SearchUserRunnable when the request or the JSON parsing fails; it shows the same
 * newfriend_wrong_tips toast as an unrecognised return code.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowSearchNetErrorRunnable implements Runnable {
    final SearchUserRunnable owner;

    ShowSearchNetErrorRunnable(SearchUserRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, R.string.newfriend_wrong_tips);
    }
}
