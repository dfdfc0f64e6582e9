/*
 * Uploads one video file from path as a chat message and, on success, records it locally and
 * notifies the screen through activity.handler. The flow matches the image sender but handles a
 * single file. The server's single Id becomes the MessageId without splitting, the extension is
 * sent separately as PicExt1, and the stored Content is the local path. RtnCode "1" writes the
 * chatmessageslist row, inserts or updates the chatmessages summary row, appends to
 * activity.messages and posts success. "-1" stores and shows a notice row, other codes post
 * failure, and I/O or JSON errors post the network-error runnable.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;
import android.database.Cursor;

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

class SendVideoRequest implements Runnable {
    final ChatDetailActivity activity;
    final String path;
    /**
     * path is used both as the file to upload and as the Content of the stored and displayed
     * message, so it must point to a readable local file.
     */
    SendVideoRequest(ChatDetailActivity activity, String path) { this.activity = activity; this.path = path; }
    public void run() {
        Map<String, String> values = new HashMap<>();
        Map<String, File> files = new HashMap<>();
        values.put("UserId", activity.userId);
        values.put("ToUserId", activity.toUserId);
        values.put("Text", "");
        values.put("Type", "5");
        values.put("Key", DesUtil.encryptWithTimestamp(activity.userId));
        values.put("MsgType", "1");
        File file = new File(path);
        Logger.log("file path : "+file.getAbsolutePath());
        // Only the file name is searched for a dot, so directory names cannot affect the result;
        // "clip.mp4" gives ".mp4", and a name without a dot gives an empty extension, which is
        // also sent as PicExt1.
        int dot = file.getName().lastIndexOf(".");
        String ext = dot >= 0 ? file.getName().substring(dot) : "";
        values.put("PicExt1", ext);
        // The part name is the current time in milliseconds plus the extension, for example ".mp4"
        // appended to the millisecond count.
        files.put(Calendar.getInstance().getTimeInMillis()+ext, file);
        try {
            String json = HttpClient2.post("https://m.chat.example/ChatManage/SendMessageR1", values, files);
            SendMessageR1 result = new com.google.gson.Gson().fromJson(json, SendMessageR1.class);
            // An empty body parses to null, and it is converted into an IOException so it takes
            // the network-error path instead of throwing later.
            if (result == null) throw new IOException("empty response");
            if ("1".equals(result.getRtnCode())) {
                // The server's timestamp is used for the message row, the summary row and the
                // in-memory entry, so all three agree.
                String time = result.getObj().getDatetime();
                ContentValues values1 = new ContentValues();
                values1.put("UserId", activity.userId);
                values1.put("ToUserId", activity.toUserId);
                values1.put("UserName", SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                values1.put("ImgUrl", SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                values1.put("Content", path);
                values1.put("Type", "5");
                values1.put("CreateTime", time);
                values1.put("MsgType", "1");
                values1.put("ResponseUrl", "");
                values1.put("isComing", "1");
                values1.put("ItemType", "6");
                // Unlike the image path, the reply Id is stored whole because only one file is
                // sent.
                values1.put("MessageId", result.getObj().getId());
                activity.database.insert("chatmessageslist", null, values1);

                // The summary row is updated if one already exists for this user pair, otherwise
                // it is inserted. Either way it ends with the video's MessageId, a fixed preview
                // label and MessageCount 0.
                Cursor cursor = activity.database.query("chatmessages", new String[]{"ToUserId"},
                        "UserId=? and ToUserId=?", new String[]{activity.userId, activity.toUserId},
                        null, null, null);
                if (cursor.moveToFirst()) {
                    ContentValues values2 = new ContentValues();
                    values2.put("UserId", activity.userId);
                    values2.put("ToUserId", activity.toUserId);
                    values2.put("UserName", activity.userName);
                    values2.put("ImgUrl", activity.imgUrl);
                    values2.put("Content", "视频");
                    values2.put("Type", "5");
                    values2.put("CreateTime", time);
                    values2.put("MsgType", "1");
                    values2.put("ResponseUrl", "");
                    values2.put("isShow", "1");
                    values2.put("MessageCount", 0);
                    values2.put("MessageId", result.getObj().getId());
                    activity.database.update("chatmessages", values2,
                            "UserId=? and ToUserId=?",
                            new String[]{activity.userId, activity.toUserId});
                } else {
                    ContentValues values2 = new ContentValues();
                    values2.put("UserId", activity.userId);
                    values2.put("ToUserId", activity.toUserId);
                    values2.put("UserName", activity.userName);
                    values2.put("ImgUrl", activity.imgUrl);
                    values2.put("Content", "视频");
                    values2.put("Type", "5");
                    values2.put("CreateTime", time);
                    values2.put("MsgType", "1");
                    values2.put("ResponseUrl", "");
                    values2.put("isShow", "1");
                    values2.put("MessageCount", 0);
                    values2.put("MessageId", result.getObj().getId());
                    activity.database.insert("chatmessages", null, values2);
                }
                cursor.close();

                //通知聊天详情刷新UI
                GetChatMessages.RowsBean entity1 = new GetChatMessages.RowsBean();
                entity1.setUserId(activity.userId);
                entity1.setToUserId(activity.toUserId);
                entity1.setUserName(SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                entity1.setImgUrl(SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                entity1.setContent(path);
                entity1.setType(5);
                entity1.setCreateTime(time);
                entity1.setMsgType(1);
                entity1.setResponseUrl("");
                entity1.setIsComing("1");
                entity1.setItemType(6);
                entity1.setMessageId(result.getObj().getId());
                // The entry is added before the success runnable is posted, so the handler finds
                // it already present in activity.messages.
                activity.messages.add(entity1);
                activity.handler.post(new SendVideoSuccessRunnable(SendVideoRequest.this));
            } else if ("-1".equals(result.getRtnCode())) {//有可能该用户和好友已经删除关系
                ContentValues values1 = new ContentValues();
                values1.put("UserId", activity.userId);
                values1.put("ToUserId", activity.toUserId);
                values1.put("UserName", activity.userName);
                values1.put("ImgUrl", activity.imgUrl);
                values1.put("Content", "你们还不是朋友，单击此处重新添加好友");
                values1.put("Type", "1");
                values1.put("CreateTime", TimeUtil.getDateTime());
                values1.put("MsgType", "1");
                values1.put("ResponseUrl", "");
                values1.put("isComing", "1");
                values1.put("ItemType", "4");
                activity.database.insert("chatmessageslist", null, values1);
                //通知聊天详情刷新UI
                GetChatMessages.RowsBean entity1 = new GetChatMessages.RowsBean();
                entity1.setUserId(activity.userId);
                entity1.setToUserId(activity.toUserId);
                entity1.setUserName(SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                entity1.setImgUrl(SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                entity1.setContent("你们还不是朋友，单击此处重新添加好友");
                entity1.setType(1);
                entity1.setCreateTime(TimeUtil.getDateTime());
                entity1.setMsgType(1);
                entity1.setResponseUrl("");
                entity1.setIsComing("1");
                entity1.setItemType(4);
                activity.messages.add(entity1);
                activity.handler.post(new SendVideoNoFriendRunnable(SendVideoRequest.this));
            } else {
                activity.handler.post(new SendVideoFailedRunnable(SendVideoRequest.this));
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
            activity.handler.post(new SendVideoNetErrorRunnable(SendVideoRequest.this));
        }
    }
}
