/*
 * Posted by FetchAddFriendRunnable on a network or parse failure; it shows the newfriend_net_error
 * toast on the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowFriendNetErrorRunnable implements Runnable {
    final FetchAddFriendRunnable owner;

    ShowFriendNetErrorRunnable(FetchAddFriendRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, R.string.newfriend_net_error);
    }
}
