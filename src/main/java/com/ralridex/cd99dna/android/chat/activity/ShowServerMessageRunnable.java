/*
 * Posted by FetchAddFriendRunnable when the reply code is not "1". It shows the server's RtnMsg as
 * a toast, so the user sees why no list was loaded.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowServerMessageRunnable implements Runnable {
    final FetchAddFriendRunnable owner;
    final GetAddFriendList getAddFriendList;

    ShowServerMessageRunnable(FetchAddFriendRunnable owner, GetAddFriendList getAddFriendList) {
        this.owner = owner;
        this.getAddFriendList = getAddFriendList;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, getAddFriendList.getRtnMsg());
    }
}
