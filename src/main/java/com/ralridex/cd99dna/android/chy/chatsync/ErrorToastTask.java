/*
 * Posted by FriendFetchTask when the reply's RtnCode is not "1"; on the handler's thread it shows
 * that reply's RtnMsg as a toast in the fragment's context.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ErrorToastTask implements Runnable {
    final FriendFetchTask task;
    final GetAllFriend friend;

    ErrorToastTask(FriendFetchTask friendFetchTask, GetAllFriend friend) {
        this.task = friendFetchTask;
        this.friend = friend;
    }

    @Override
    public void run() {
        ToastUtil.show(task.fragment.context, friend.getRtnMsg());
    }
}
