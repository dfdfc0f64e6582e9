/*
 * UI-thread step posted by SearchUserRunnable when the searched user is not yet a friend. It hides
 * the tips text, builds a GetAllFriend.RowsBean from the result's image URL, id and name, and
 * opens UserDetailActivity with the bean, the current user id and the activity's visibleTag.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.entity.SearchUser;
import com.ralridex.cd99dna.android.chy.util.Logger;

class OpenNonFriendDetailRunnable implements Runnable {
    final SearchUserRunnable owner;
    final SearchUser searchUser;

    OpenNonFriendDetailRunnable(SearchUserRunnable owner, SearchUser searchUser) {
        this.owner = owner;
        this.searchUser = searchUser;
    }

    @Override
    public void run() {
        owner.activity.tipsText.setVisibility(View.GONE);
        Logger.info("result : 0");
        Intent intent = new Intent(owner.activity, UserDetailActivity.class);
        Bundle bundle = new Bundle();
        GetAllFriend.RowsBean mGetAllFriend = new GetAllFriend.RowsBean();
        mGetAllFriend.setImgUrl(searchUser.getObj().getImgUrl());
        mGetAllFriend.setUserId(searchUser.getObj().getUserId());
        mGetAllFriend.setUserName(searchUser.getObj().getUserName());
        bundle.putSerializable("user", mGetAllFriend);
        bundle.putString("UserId", owner.activity.userId);
        // Only this path adds visibleTag. The key is spelled "visiable" and must be matched
        // exactly as written.
        bundle.putString("visiable", owner.activity.visibleTag);
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }
}
