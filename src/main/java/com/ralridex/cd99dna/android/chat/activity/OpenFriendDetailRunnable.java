/*
 * UI-thread step posted by SearchUserRunnable when the searched user is already a friend. It hides
 * the tips text and copies the image URL, id and name from the search result into a
 * GetAllFriend.RowsBean. It then opens UserDetailActivity with that bean under "user" and the
 * current user id under "UserId".
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.entity.SearchUser;
import com.ralridex.cd99dna.android.chy.util.Logger;

class OpenFriendDetailRunnable implements Runnable {
    final SearchUserRunnable owner;
    final SearchUser searchUser;

    OpenFriendDetailRunnable(SearchUserRunnable owner, SearchUser searchUser) {
        this.owner = owner;
        this.searchUser = searchUser;
    }

    @Override
    public void run() {
        owner.activity.tipsText.setVisibility(View.GONE);
        Logger.info("result : 1");
        Intent intent = new Intent(owner.activity, UserDetailActivity.class);
        Bundle bundle = new Bundle();
        GetAllFriend.RowsBean mGetAllFriend = new GetAllFriend.RowsBean();
        mGetAllFriend.setImgUrl(searchUser.getObj().getImgUrl());
        mGetAllFriend.setUserId(searchUser.getObj().getUserId());
        mGetAllFriend.setUserName(searchUser.getObj().getUserName());
        // The bean is passed as a Serializable, so the detail screen receives a serialized copy
        // rather than this instance.
        bundle.putSerializable("user", mGetAllFriend);
        // Unlike the non-friend path, no "visiable" extra is added here.
        bundle.putString("UserId", owner.activity.userId);
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }
}
