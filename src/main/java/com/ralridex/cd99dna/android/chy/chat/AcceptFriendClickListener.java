/*
 * Confirms a pending friend request from the new-friends list. On click it reads the row at its
 * fixed position, then on a background executor posts userId, fUserId and a timestamped key built
 * from the user id to the confirm endpoint. On return code "1" it marks that pair Status "3" both
 * in the local getaddfriendlist table and in the in-memory row. Every UI effect is posted through
 * the adapter's handler: a list refresh on success, the server message otherwise, or a
 * network-error toast when the request or the JSON parse fails.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.ContentValues;
import android.view.View;

import com.google.gson.Gson;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.ConfirmAddFriend;
import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Scheduler;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 新朋友列表 "接受" 按钮: 向服务器确认添加好友, 成功后该行显示 "已添加".
 */
class AcceptFriendClickListener implements View.OnClickListener {
    /**
     * Shared with the adapter: its friends list, database, handler and context are all used from
     * here.
     */
    final NewFriendAdapter adapter;
    final int position;
    final NewFriendAdapter.FriendViewHolder holder;

    AcceptFriendClickListener(NewFriendAdapter adapter, int position, NewFriendAdapter.FriendViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The row is taken on the main thread at click time, before the work moves to the
        // background thread.
        final GetAddFriendList.RowsBean row = adapter.friends.get(position);
        Scheduler.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", row.getUserId());
                params.put("fUserId", row.getToUserId());
                params.put("Key", DesUtil.encryptWithTimestamp(row.getUserId()));
                try {
                    String result = HttpClient2.post("https://m.chatservice.example/ChatManage/ConfirmAddFriend", params, null);
                    final ConfirmAddFriend confirm = new Gson().fromJson(result, ConfirmAddFriend.class);
                    // Gson yields null for an empty body, so this throw sends that case down the
                    // same network-error path as a failed request.
                    if (confirm == null) throw new IOException("empty response");
                    if ("1".equals(confirm.getRtnCode())) {
                        ContentValues values = new ContentValues();
                        values.put("Status", "3");
                        // Matching both ids updates only this request's row, so the accepted state
                        // survives a reload from the table.
                        adapter.database.update("getaddfriendlist", values, "UserId=? and ToUserId=?",
                                new String[]{row.getUserId(), row.getToUserId()});
                    }
                    // The toast and the adapter refresh must run on the handler's thread, not on
                    // the executor thread.
                    adapter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ("1".equals(confirm.getRtnCode())) {
                                // Setting the in-memory status as well lets notifyDataSetChanged
                                // show "3" without rereading the table.
                                row.setStatus("3");
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show(adapter.context, confirm.getRtnMsg());
                            }
                        }
                    });
                } catch (IOException | com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                    adapter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(adapter.context, R.string.newfriend_net_error);
                        }
                    });
                }
            }
        });
    }
}
