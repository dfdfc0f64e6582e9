/*
 * UI-thread step posted by FetchAddFriendRunnable after a successful fetch. When the reply had any
 * rows, it shows the container and title and sets a fresh NewFriendAdapter over the activity's
 * friends list.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.chat.NewFriendAdapter;
import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;

class ShowFriendListRunnable implements Runnable {
    final FetchAddFriendRunnable owner;
    final GetAddFriendList getAddFriendList;

    ShowFriendListRunnable(FetchAddFriendRunnable owner, GetAddFriendList getAddFriendList) {
        this.owner = owner;
        this.getAddFriendList = getAddFriendList;
    }

    @Override
    public void run() {
        // An empty reply leaves the views untouched. The adapter is built over the merged friends
        // list, not over the reply rows, so it also shows earlier entries.
        if (getAddFriendList.getRows().size() != 0) {
            owner.activity.container.setVisibility(View.VISIBLE);
            owner.activity.newFriendTitle.setVisibility(View.VISIBLE);
            //更新UI
            owner.activity.adapter = new NewFriendAdapter(owner.activity, owner.activity.friends);
            owner.activity.listView.setAdapter(owner.activity.adapter);
            owner.activity.adapter.notifyDataSetChanged();
        }
    }
}
