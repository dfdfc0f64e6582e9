/*
 * Runs off the UI thread to fetch pending add-friend rows for NewFriendActivity's user, then
 * merges them into the local getaddfriendlist table and the activity's in-memory friends list.
 * Gson maps the JSON reply. On return code "1" each row is either updated in place (and dropped
 * from getallfriend) or inserted and prepended, and ShowFriendListRunnable then redraws the list.
 * Any other code posts ShowServerMessageRunnable. A network or parse failure posts
 * ShowFriendNetErrorRunnable. All UI work goes through the activity's uiHandler, but the friends
 * list itself is changed on this thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class FetchAddFriendRunnable implements Runnable {
    final NewFriendActivity activity;

    FetchAddFriendRunnable(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", activity.userId);
        // The Key is computed from the user id by DesUtil.encryptWithTimestamp afresh for every
        // request.
        params.put("Key", DesUtil.encryptWithTimestamp(activity.userId));
        try {
            String result = HttpClient2.post("https://m.service.example/ChatManage/GetAddFriendList", params, null);
            Logger.info("NewFriendActivity result : " + result);
            Gson gson = new Gson();
            GetAddFriendList getAddFriendList = gson.fromJson(result, GetAddFriendList.class);
            // Gson returns null for an empty reply. Throwing here sends that case to the same
            // net-error path as a failed request.
            if (getAddFriendList == null) throw new IOException("empty response");
            // Comparing from the constant side keeps a null RtnCode from throwing; such a reply
            // takes the server-message branch.
            if ("1".equals(getAddFriendList.getRtnCode())) {
                for (int i = 0; i < getAddFriendList.getRows().size(); i++) {
                    // A reply row's UserId is the other party, so it is matched against the
                    // ToUserId column of local rows owned by this user.
                    String sql = "UserId=? and ToUserId=?";
                    String[] value = {activity.userId, getAddFriendList.getRows().get(i).getUserId()};
                    Cursor cursor = activity.database.query("getaddfriendlist", null, sql, value, null, null, null);
                    // A local match means the request is already known: its Content is refreshed,
                    // Status is set to 1, and the in-memory entry is synced.
                    if (cursor.getCount() > 0) {
                        getAddFriendList.getRows().get(i).setStatus("1");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Content", getAddFriendList.getRows().get(i).getContent());
                        contentValues.put("Status", "1");
                        String[] ss = {activity.userId, getAddFriendList.getRows().get(i).getUserId()};
                        activity.database.update("getaddfriendlist", contentValues, "UserId=? and ToUserId=?", ss);
                        // The same user/peer pair is looked up in getallfriend with the same
                        // selection and removed from it if present.
                        Cursor cursor1 = activity.database.query("getallfriend", null, sql, value, null, null, null);
                        if (cursor1.getCount() > 0) {
                            String[] ss2 = {activity.userId, getAddFriendList.getRows().get(i).getUserId()};
                            activity.database.delete("getallfriend", "UserId=? and ToUserId=?", ss2);
                        }
                        cursor1.close();
                        // Every in-memory friend whose ToUserId equals this peer is updated, so
                        // duplicate entries all get the new content and status.
                        for (int j = 0; j < activity.friends.size(); j++) {
                            if (activity.friends.get(j).getToUserId().equals(getAddFriendList.getRows().get(i).getUserId())) {
                                activity.friends.get(j).setContent(getAddFriendList.getRows().get(i).getContent());
                                activity.friends.get(j).setStatus("1");
                            }
                        }
                    } else {
                        // For an unseen request, a full row is inserted with Status 1.
                        getAddFriendList.getRows().get(i).setStatus("1");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("UserId", activity.userId);
                        contentValues.put("ToUserId", getAddFriendList.getRows().get(i).getUserId());
                        contentValues.put("UserName", getAddFriendList.getRows().get(i).getUserName());
                        contentValues.put("ImgUrl", getAddFriendList.getRows().get(i).getImgUrl());
                        contentValues.put("Content", getAddFriendList.getRows().get(i).getContent());
                        contentValues.put("Type", getAddFriendList.getRows().get(i).getType());
                        contentValues.put("CreateTime", getAddFriendList.getRows().get(i).getCreateTime());
                        contentValues.put("MsgType", getAddFriendList.getRows().get(i).getMsgType());
                        contentValues.put("Status", "1");
                        activity.database.insert("getaddfriendlist", null, contentValues);
                        // setToUserId must run before setUserId, because it copies the peer id
                        // that setUserId then overwrites. After the swap, UserId is this user and
                        // ToUserId is the peer, matching the local shape.
                        getAddFriendList.getRows().get(i).setToUserId(getAddFriendList.getRows().get(i).getUserId());
                        getAddFriendList.getRows().get(i).setUserId(activity.userId);
                        // Inserting at index 0 puts the newest request at the top of the list.
                        activity.friends.add(0, getAddFriendList.getRows().get(i));
                    }
                    cursor.close();
                }
                // Runs on the UI thread and redraws only if the reply had rows.
                activity.uiHandler.post(new ShowFriendListRunnable(this, getAddFriendList));
            } else {
                activity.uiHandler.post(new ShowServerMessageRunnable(this, getAddFriendList));
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            // A network failure or an empty or unreadable reply shows the net-error toast.
            activity.uiHandler.post(new ShowFriendNetErrorRunnable(this));
        }
    }

}
