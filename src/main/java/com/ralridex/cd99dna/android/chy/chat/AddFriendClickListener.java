/*
 * Sends a friend request again from the new-friends list. On a background executor it posts the
 * two user ids, a greeting built from the stored UserName and a timestamped key. Every outcome
 * becomes one toast string posted through the adapter's handler: a success string, the server's
 * message, or a network-error string.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.view.View;

import com.google.gson.Gson;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.AddFriend;
import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Scheduler;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 新朋友列表 "添加" 按钮: 再次向对方发送好友请求.
 */
class AddFriendClickListener implements View.OnClickListener {
    final NewFriendAdapter adapter;
    final int position;

    AddFriendClickListener(NewFriendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final GetAddFriendList.RowsBean row = adapter.friends.get(position);
        Scheduler.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", row.getUserId());
                params.put("fUserId", row.getToUserId());
                // UserName falls back to "" when it is not stored, so the greeting then carries
                // only its fixed prefix.
                params.put("Text", "我是 " + SharedPrefsUtil.getValue(adapter.context, "UserName", ""));
                params.put("Key", DesUtil.encryptWithTimestamp(row.getUserId()));
                // Assigned on every branch below, so it is always set by the time it is posted.
                String tip;
                try {
                    String result = HttpClient2.post("https://m.campusapp.example/ChatManage/AddFriend", params, null);
                    AddFriend friend = new Gson().fromJson(result, AddFriend.class);
                    // Gson returns null for an empty body; throwing here gives that case the
                    // network-error text.
                    if (friend == null) throw new IOException("empty response");
                    // Return code "1" picks the app's own success string; any other code shows the
                    // server's rtnMsg as is.
                    tip = "1".equals(friend.getRtnCode())
                            ? adapter.context.getString(R.string.userdetail_addnewfriend_tips) : friend.getRtnMsg();
                } catch (IOException | com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                    tip = adapter.context.getString(R.string.newfriend_net_error);
                }
                // A final copy is needed because tip is assigned in two places and the anonymous
                // Runnable can only capture final locals.
                final String text = tip;
                adapter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(adapter.context, text);
                    }
                });
            }
        });
    }
}
