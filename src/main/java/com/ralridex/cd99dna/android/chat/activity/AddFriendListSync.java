/*
 * Pulls the current user's pending friend-request list from the chat service and mirrors it into
 * the local getaddfriendlist table, running as a Runnable on whatever thread executes it. Each
 * returned row either refreshes an existing local row and drops the matching getallfriend row, or
 * is inserted whole. The last row's image URL is then saved to shared preferences together with a
 * flag. Finally, whether or not the request succeeded, the static UserDetailActivity.sEnabled flag
 * decides whether the contact fragment is swapped into the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class AddFriendListSync implements Runnable {

    /**
     * Owning activity. It supplies userId, the open database and the fragment manager, and serves
     * as the Context for shared preferences.
     */
    final ChatActivity chatActivity;

    AddFriendListSync(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        Map<String, String> firstParam = new HashMap<>();
        firstParam.put("UserId", chatActivity.userId);
        // Key is derived from userId by DesUtil.encryptWithTimestamp and is sent alongside the
        // plain UserId.
        firstParam.put("Key", DesUtil.encryptWithTimestamp(chatActivity.userId));
        String result = null;
        try {
            result = HttpClient2.post("https://m.chatservice.example/ChatManage/GetAddFriendList", firstParam, null);

            Gson jsonParser = new Gson();
            final GetAddFriendList getAddFriendList = jsonParser.fromJson(result, GetAddFriendList.class);
            // Gson yields null for an empty body. Raising IOException sends that case to the same
            // catch as network failures, so the fragment check at the end still runs.
            if (getAddFriendList == null) throw new IOException("empty response");

            // Only rtnCode "1" touches the database; any other code goes straight to the fragment
            // check.
            if ("1".equals(getAddFriendList.getRtnCode())) {

                for (int i = 0; i < getAddFriendList.getRows().size(); i++) {

                    String[] chatMessagesParam = new String[]{chatActivity.userId, getAddFriendList.getRows().get(i).getUserId()};

                    // The pair (current userId, row's UserId) is the lookup key in both
                    // getaddfriendlist and getallfriend.
                    Cursor addfriendCursor = chatActivity.database.query("getaddfriendlist", null, "UserId=? and ToUserId=?", chatMessagesParam, null, null, null);

                    // For an existing request only Content and Status are overwritten; name, image
                    // and times keep their first stored values.
                    if (addfriendCursor.getCount() > 0) {

                        getAddFriendList.getRows().get(i).setStatus("1");

                        ContentValues contentValues = new ContentValues();

                        contentValues.put("Content", getAddFriendList.getRows().get(i).getContent());
                        contentValues.put("Status", "1");

                        String[] args = new String[]{chatActivity.userId, getAddFriendList.getRows().get(i).getUserId()};

                        chatActivity.database.update("getaddfriendlist", contentValues, "UserId=? and ToUserId=?", args);

                        // Reuses the same pair of arguments. Any matching getallfriend row is
                        // deleted after the request row has been updated.
                        Cursor friendCursor = chatActivity.database.query("getallfriend", null, "UserId=? and ToUserId=?", chatMessagesParam, null, null, null);
                        if (friendCursor.getCount() > 0) {
                            String[] arg = new String[]{chatActivity.userId, getAddFriendList.getRows().get(i).getUserId()};
                            chatActivity.database.delete("getallfriend", "UserId=? and ToUserId=?", arg);
                        }
                        friendCursor.close();

                    } else {
                        // For a new request the full row is inserted, with the current user as
                        // UserId and the row's UserId as ToUserId.
                        getAddFriendList.getRows().get(i).setStatus("1");

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("UserId", chatActivity.userId);
                        contentValues.put("ToUserId", getAddFriendList.getRows().get(i).getUserId());
                        contentValues.put("UserName", getAddFriendList.getRows().get(i).getUserName());
                        contentValues.put("ImgUrl", getAddFriendList.getRows().get(i).getImgUrl());
                        contentValues.put("Content", getAddFriendList.getRows().get(i).getContent());
                        contentValues.put("Type", getAddFriendList.getRows().get(i).getType());
                        contentValues.put("CreateTime", getAddFriendList.getRows().get(i).getCreateTime());
                        contentValues.put("MsgType", getAddFriendList.getRows().get(i).getMsgType());
                        contentValues.put("Status", "1");

                        chatActivity.database.insert("getaddfriendlist", null, contentValues);
                    }

                    addfriendCursor.close();

                }

                // Only the last row in response order supplies the stored image. With zero rows
                // the earlier preference values are left as they were.
                if(getAddFriendList.getRows().size() > 0) {
                    String snapImgUrl = getAddFriendList.getRows().get(getAddFriendList.getRows().size() - 1).getImgUrl();
                    String endImgUrl = UrlParamUtil.insertThumbSegment(snapImgUrl);
                    SharedPrefsUtil.putValue(chatActivity, "AddFriend_ImgUrl", endImgUrl);
                    SharedPrefsUtil.putValue(chatActivity, "AddFriend_Flag", "1");
                }
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
        }

        // This sits outside the try/catch, so even a failed sync clears the flag and replaces
        // main_container with contactFragment whenever the flag was set.
        if (UserDetailActivity.sEnabled) {
            UserDetailActivity.sEnabled = false;
            System.out.println("运行到这里了");
            chatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, chatActivity.contactFragment).commit();
        }
    }
}
