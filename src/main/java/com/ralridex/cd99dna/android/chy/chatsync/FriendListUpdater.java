/*
 * Runs on the fragment's handler after a successful fetch and redraws the friend list from
 * fragment.friends: footer count, in-place sort, a new FriendListAdapter on the list view, and a
 * visible sidebar.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import android.view.View;

import com.ralridex.cd99dna.android.chy.chat.FriendListAdapter;
import com.ralridex.cd99dna.android.chy.contact.FriendComparator;

import java.util.Collections;

class FriendListUpdater implements Runnable {
    final FriendFetchTask task;

    FriendListUpdater(FriendFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.friends != null) {
            task.fragment.footerText.setText(task.fragment.friends.size() + "位联系人");
        }
        //对好友列表进行排序
        Collections.sort(task.fragment.friends, new FriendComparator());
        // Replacing the adapter also points scrollToLetter at the fetched list.
        task.fragment.adapter = new FriendListAdapter(task.fragment.context);
        task.fragment.adapter.setFriends(task.fragment.friends);
        task.fragment.listView.setAdapter(task.fragment.adapter);

        task.fragment.sideBarView.setVisibility(View.VISIBLE);
    }
}
