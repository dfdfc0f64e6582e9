/*
 * Uploads a recorded voice file as a chat message and, on success, records it in local tables and
 * the activity's in-memory list. run() builds form fields with Type "2" and an empty Text,
 * attaches the file under a millisecond-timestamp name ending in .wav, posts it with HttpClient2
 * and parses the reply into SendMessageR1. On return code "1" it measures the clip length with
 * MediaPlayer, writes a chatmessageslist row, inserts or updates the chatmessages row with
 * placeholder text, and appends a RowsBean. On "-1" it writes a not-friends notice. Other codes,
 * and network or parse failures, only post UI runnables to handler6 on the owning
 * ChatDetailActivity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.entity.SendMessageR1;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the path of a local audio file. The history row and the bean store this path as their
 * Content, so the displayed message points at the local file.
 */
class SendVoiceMessageTask implements Runnable {

    final ChatDetailActivity activity;
    final String voicePath;

    SendVoiceMessageTask(ChatDetailActivity activity, String voicePath) {
        this.activity = activity;
        this.voicePath = voicePath;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        // Maps upload file names to files; HttpClient2 receives it so the recording travels with
        // the form fields.
        Map<String, File> fileParams = new HashMap<>();
        params.put("UserId", activity.userId);
        params.put("ToUserId", activity.toUserId);
        params.put("Text", "");
        params.put("Type", "2");
        params.put("Key", DesUtil.encryptWithTimestamp(activity.userId));
        params.put("MsgType", "1");
        File file = new File(voicePath);
        Logger.log("file path : " + file.getAbsolutePath());
        // The key is the current time in milliseconds followed by ".wav", so two sends made in
        // different milliseconds upload under different names. The map holds just this one file.
        fileParams.put(Calendar.getInstance().getTimeInMillis() + ".wav", file);
        try {
            // Same endpoint as the text sender, but with a non-null file map.
            String result = HttpClient2.post("https://m.chat.example/ChatManage/SendMessageR1", params, fileParams);
            Logger.log("ChatDetailActivity result : " + result);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            SendMessageR1 sendMessageR1 = gson.fromJson(result, SendMessageR1.class);
            // An empty reply parses to null and is treated like a network failure through the
            // catch below.
            if (sendMessageR1 == null) throw new IOException("empty response");
            // Comparing with "1".equals means a null return code falls through to the final else
            // instead of throwing.
            if ("1".equals(sendMessageR1.getRtnCode())) {
                final String dateTime = sendMessageR1.getObj().getDatetime();
                //发送信息成功

                MediaPlayer mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(new File(voicePath)));
                // Length in whole seconds: getDuration() is in milliseconds and the integer
                // division truncates, so 2999 ms becomes 2. If MediaPlayer.create returns null,
                // the length stays 0. The player is released at once because it is only used for
                // measuring.
                int time = 0;//Audio的时间
                if (mediaPlayer != null) {
                    time = mediaPlayer.getDuration() / 1000;
                    mediaPlayer.release();
                }
                Logger.log("time : " + time);
                ContentValues values = new ContentValues();
                values.put("UserId", activity.userId);
                values.put("ToUserId", activity.toUserId);
                values.put("UserName", SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                values.put("ImgUrl", SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                values.put("Content", voicePath);
                values.put("Type", "2");
                values.put("CreateTime", dateTime);
                values.put("MsgType", "1");
                values.put("ResponseUrl", "");
                values.put("isComing", "1");
                // ItemType "8", Status "0" and Length match setItemType(8), setStatus("0") and
                // setLength(time) on the bean built below.
                values.put("ItemType", "8");
                values.put("Status", "0");
                values.put("Length", time);
                values.put("MessageId", sendMessageR1.getObj().getId());
                activity.database.insert("chatmessageslist", null, values);

                String[] columns = {"ToUserId"};
                String selection = "UserId=? and ToUserId=?";
                String[] selectionArgs = {activity.userId, activity.toUserId};
                // Existence check for the pair's conversation row; the returned column is never
                // read.
                Cursor cursor = activity.database.query("chatmessages", columns, selection,
                        selectionArgs, null, null, null);

                // The conversation row stores a fixed placeholder as Content rather than the file
                // path, with Type "2" and MessageCount reset to 0. It updates every matching row
                // if one was found, otherwise inserts.
                if (cursor.moveToFirst()) {
                    ContentValues values1 = new ContentValues();
                    values1.put("UserId", activity.userId);
                    values1.put("ToUserId", activity.toUserId);
                    values1.put("UserName", activity.userName);
                    values1.put("ImgUrl", activity.imgUrl);
                    values1.put("Content", "语音");
                    values1.put("Type", "2");
                    values1.put("CreateTime", dateTime);
                    values1.put("MsgType", "1");
                    values1.put("ResponseUrl", "");
                    values1.put("isShow", "1");
                    values1.put("MessageCount", 0);
                    values1.put("MessageId", sendMessageR1.getObj().getId());
                    String whereClause = "UserId=? and ToUserId=?";
                    String[] update_where = {activity.userId, activity.toUserId};
                    activity.database.update("chatmessages", values1, whereClause, update_where);
                } else {
                    ContentValues values1 = new ContentValues();
                    values1.put("UserId", activity.userId);
                    values1.put("ToUserId", activity.toUserId);
                    values1.put("UserName", activity.userName);
                    values1.put("ImgUrl", activity.imgUrl);
                    values1.put("Content", "语音");
                    values1.put("Type", "2");
                    values1.put("CreateTime", dateTime);
                    values1.put("MsgType", "1");
                    values1.put("ResponseUrl", "");
                    values1.put("isShow", "1");
                    values1.put("MessageCount", 0);
                    values1.put("MessageId", sendMessageR1.getObj().getId());
                    activity.database.insert("chatmessages", null, values1);
                }

                // Closed after both branches have used the query result.
                cursor.close();
                //刷新界面
                //获得数据
                GetChatMessages.RowsBean dataBean = new GetChatMessages.RowsBean();
                dataBean.setUserId(activity.userId);
                dataBean.setToUserId(activity.toUserId);
                dataBean.setUserName(SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                dataBean.setImgUrl(SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                dataBean.setContent(voicePath);
                Logger.log("path : " + voicePath);
                dataBean.setType(2);
                dataBean.setCreateTime(dateTime);
                dataBean.setMsgType(1);
                dataBean.setResponseUrl("");
                dataBean.setIsComing("1");
                dataBean.setItemType(8);
                dataBean.setStatus("0");
                dataBean.setLength(time);
                dataBean.setMessageId(sendMessageR1.getObj().getId());
                // Appended before RefreshAfterVoiceTask is posted, so that task runs on handler6
                // after the list already contains the new bean.
                activity.messages.add(dataBean);
                activity.handler6.post(new RefreshAfterVoiceTask(this));
            } else if ("-1".equals(sendMessageR1.getRtnCode())) {
                //还不是好友
                ContentValues values = new ContentValues();
                // The history row takes its notice text from the chatdetail_error_tips resource
                // and uses the contact's name and avatar. The bean below uses a literal notice and
                // the logged-in user's name and avatar from SharedPreferences.
                values.put("UserId", activity.userId);
                values.put("ToUserId", activity.toUserId);
                values.put("UserName", activity.userName);
                values.put("ImgUrl", activity.imgUrl);
                values.put("Content", activity.getString(R.string.chatdetail_error_tips));
                values.put("Type", "1");
                // Local time from TimeUtil, because this path has no server datetime; nothing is
                // written to chatmessages.
                values.put("CreateTime", TimeUtil.getDateTime());
                values.put("MsgType", "1");
                values.put("ResponseUrl", "");
                values.put("isComing", "1");
                values.put("ItemType", "4");
                activity.database.insert("chatmessageslist", null, values);

                //获得数据
                GetChatMessages.RowsBean dataBean = new GetChatMessages.RowsBean();
                dataBean.setUserId(activity.userId);
                dataBean.setToUserId(activity.toUserId);
                dataBean.setUserName(SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                dataBean.setImgUrl(SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                dataBean.setContent("你们还不是朋友，单击此处重新添加好友");
                dataBean.setType(1);
                dataBean.setCreateTime(TimeUtil.getDateTime());
                dataBean.setMsgType(1);
                dataBean.setResponseUrl("");
                dataBean.setIsComing("1");
                dataBean.setItemType(4);
                activity.messages.add(dataBean);
                activity.handler6.post(new ShowNotFriendVoiceTask(this));
            } else {
                //发送信息失败
                activity.handler6.post(new ShowServerMessageTask(this, sendMessageR1));
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            // These exceptions come only from the post or the parse, both before any database
            // write or list change, so a failure leaves local state untouched.
            e.printStackTrace();
            activity.handler6.post(new ShowNetErrorTask(this));
        }
    }
}
