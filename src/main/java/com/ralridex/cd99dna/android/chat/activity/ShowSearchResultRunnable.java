/*
 * Posted by SearchUserRunnable on return code "0". It makes tipsText visible and fills it with the
 * server's RtnMsg, so the user stays on the search screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.entity.SearchUser;

class ShowSearchResultRunnable implements Runnable {
    final SearchUserRunnable owner;
    final SearchUser searchUser;

    ShowSearchResultRunnable(SearchUserRunnable owner, SearchUser searchUser) {
        this.owner = owner;
        this.searchUser = searchUser;
    }

    @Override
    public void run() {
        owner.activity.tipsText.setVisibility(View.VISIBLE);
        owner.activity.tipsText.setText(searchUser.getRtnMsg());
    }
}
