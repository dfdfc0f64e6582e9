/*
 * Sends one text chat message to the server and mirrors the result into local SQLite tables and
 * the activity's in-memory message list. run() posts form fields with HttpClient2, parses the JSON
 * reply into SendMessageR1 with Gson, and branches on its return code. On "1" it stores the
 * message in chatmessageslist, inserts or updates the conversation row in chatmessages, and
 * appends a RowsBean. On "-1" it records a not-friends notice instead. Any other code, or a
 * network or parse failure, only posts a UI runnable to handler6. The database, message list and
 * handler all belong to the owning ChatDetailActivity, and screen changes are left to the
 * runnables posted on handler6.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one message text. Each call to run() posts it once and reads the activity's userId,
 * toUserId, userName and imgUrl as they are at that moment, not when the task was built.
 */
class SendTextMessageTask implements Runnable {

    /**
     * Owning screen: it supplies the ids, the open database, the messages list and handler6 that
     * run() reads and writes.
     */
    final ChatDetailActivity activity;
    final String messageText;

    SendTextMessageTask(ChatDetailActivity activity, String messageText) {
        this.activity = activity;
        this.messageText = messageText;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        Logger.log("mUserId  = " + activity.userId);
        Logger.log("mToUserId  = " + activity.toUserId);
        params.put("UserId", activity.userId);
        params.put("ToUserId", activity.toUserId);
        params.put("Text", messageText);
        params.put("Type", "1");
        params.put("Files", null);
        // Key is computed by DesUtil.encryptWithTimestamp from the sender id on every send, not
        // cached between sends.
        params.put("Key", DesUtil.encryptWithTimestamp(activity.userId));
        params.put("MsgType", "1");
        try {
            // Blocking post with a null file map, because a text message carries its content in
            // the Text field. An IOException here skips every local write and ends in the
            // ShowNetErrorRunnable branch.
            String result = HttpClient2.post("https://m.chat.example/ChatManage/SendMessageR1", params, null);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            SendMessageR1 sendMessageR1 = gson.fromJson(result, SendMessageR1.class);
            // Gson yields null for an empty body. Turning that into an IOException sends it to the
            // same network-error handling as a failed request.
            if (sendMessageR1 == null) throw new IOException("empty response");
            //发送成功

            if (sendMessageR1.getRtnCode().equals("1")) {
                // The server-assigned datetime and id from getObj() are reused for the history
                // row, the conversation row and the in-memory bean, so all three carry the same
                // timestamp and MessageId.
                final String dateTime = sendMessageR1.getObj().getDatetime();


                // Sender name and avatar come from SharedPreferences under "UserName" and
                // "ImgUrl", defaulting to "". ItemType "2" here matches setItemType(2) on the bean
                // built below.
                ContentValues values = new ContentValues();
                values.put("UserId", activity.userId);
                values.put("ToUserId", activity.toUserId);
                values.put("UserName", SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                values.put("ImgUrl", SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                values.put("Content", messageText);
                values.put("Type", "1");
                values.put("CreateTime", dateTime);
                values.put("MsgType", "1");
                values.put("ResponseUrl", "");
                values.put("isComing", "1");
                values.put("ItemType", "2");
                values.put("MessageId", sendMessageR1.getObj().getId());
                activity.database.insert("chatmessageslist", null, values);

                //保存到chatmessages中
                String[] columns = {"ToUserId"};
                String where = "UserId=? and ToUserId=?";
                String[] wheres = {activity.userId, activity.toUserId};
                // Only checks whether a row already exists for this user pair; the fetched
                // ToUserId column is never read.
                Cursor cursor = activity.database.query("chatmessages", columns, where, wheres, null, null, null);

                // If a row exists, every row matching the pair is overwritten with the latest
                // content, datetime and id, and MessageCount is reset to 0. A new row is inserted
                // only when the query found none.
                if (cursor.moveToFirst()) {
                    Logger.log("execute update");
                    ContentValues values1 = new ContentValues();
                    values1.put("UserId", activity.userId);             //自身的id
                    values1.put("ToUserId", activity.toUserId);          //对方的id
                    values1.put("UserName", activity.userName);        //对方的昵称
                    values1.put("ImgUrl", activity.imgUrl);            //对方的头像
                    values1.put("Content", messageText);       //聊天的内容
                    // The conversation row uses Type "3", while the history row and the bean use
                    // 1.
                    values1.put("Type", "3");
                    values1.put("CreateTime", dateTime);  //消息的发送时间
                    values1.put("MsgType", "1");             //消息的类型,聊天信息
                    values1.put("ResponseUrl", "");          //点击消息响应的页面路径
                    values1.put("isShow", "1");              //是否要显示
                    values1.put("MessageCount", 0);
                    values1.put("MessageId", sendMessageR1.getObj().getId());
                    String whereclause = "UserId=? and ToUserId=?";
                    String[] wherearg = {activity.userId, activity.toUserId};
                    activity.database.update("chatmessages", values1, whereclause, wherearg);
                } else {
                    Logger.log("execute insert");
                    ContentValues values1 = new ContentValues();
                    values1.put("UserId", activity.userId);             //自身的id
                    values1.put("ToUserId", activity.toUserId);          //对方的id
                    values1.put("UserName", activity.userName);        //对方的昵称
                    values1.put("ImgUrl", activity.imgUrl);            //对方的头像
                    values1.put("Content", messageText);       //聊天的内容
                    values1.put("Type", "3");
                    values1.put("CreateTime", dateTime);  //消息的发送时间
                    values1.put("MsgType", "1");             //消息的类型,聊天信息
                    values1.put("ResponseUrl", "");          //点击消息响应的页面路径
                    values1.put("isShow", "1");              //是否要显示
                    values1.put("MessageCount", 0);
                    values1.put("MessageId", sendMessageR1.getObj().getId());
                    activity.database.insert("chatmessages", null, values1);
                }
                // Closed only after both branches are done, since the branch choice depends on the
                // cursor.
                cursor.close();

                //刷新界面
                //获得数据
                GetChatMessages.RowsBean dataBean = new GetChatMessages.RowsBean();
                dataBean.setUserId(activity.userId);
                dataBean.setToUserId(activity.toUserId);
                dataBean.setUserName(SharedPrefsUtil.getValue(activity, "UserName", "").toString());
                dataBean.setImgUrl(SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());
                dataBean.setContent(messageText);
                dataBean.setType(1);
                dataBean.setCreateTime(dateTime);
                dataBean.setMsgType(1);
                dataBean.setResponseUrl("");
                dataBean.setIsComing("1");
                dataBean.setItemType(2);
                dataBean.setMessageId(sendMessageR1.getObj().getId());
                // The bean mirrors the history row, but with int Type, MsgType and ItemType. It is
                // appended to activity.messages here, before ResetChatInputRunnable is posted to
                // handler6.
                activity.messages.add(dataBean);
                activity.handler6.post(new ResetChatInputRunnable(this));

            } else if ("-1".equals(sendMessageR1.getRtnCode())) {
                // Return code "-1": the sent text is not stored. A notice row with ItemType 4 is
                // added to the history table and to the list instead, and chatmessages is left
                // untouched.
                Logger.log("result - 1");
                Logger.log("当前登录UserId : " + activity.userId);
                Logger.log("当前好友UserId : " + activity.toUserId);
                Logger.log("UserName      : " + activity.userName);
                Logger.log("ImgUrl        : " + activity.imgUrl);

                //说不是朋友并显示在界面上
                ContentValues values = new ContentValues();
                values.put("UserId", activity.userId);
                values.put("ToUserId", activity.toUserId);
                values.put("UserName", activity.userName);
                values.put("ImgUrl", activity.imgUrl);
                values.put("Content", "你们还不是朋友，单击此处重新添加好友");
                values.put("Type", "1");
                // No server datetime is used on this path; the time comes from
                // TimeUtil.getDateTime(), which the bean below calls a second time.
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
                dataBean.setUserName(activity.userName);
                dataBean.setImgUrl(activity.imgUrl);
                dataBean.setContent("你们还不是朋友，单击此处重新添加好友");
                dataBean.setType(1);
                dataBean.setCreateTime(TimeUtil.getDateTime());
                dataBean.setMsgType(1);
                dataBean.setResponseUrl("");
                dataBean.setIsComing("1");
                dataBean.setItemType(4);
                activity.messages.add(dataBean);
                // Posts ClearChatInputRunnable rather than the ResetChatInputRunnable used on
                // success.
                activity.handler6.post(new ClearChatInputRunnable(this));

            } else {
                //发送失败
                activity.handler6.post(new ShowMessageRunnable(this, sendMessageR1));
            }

        } catch (IOException | com.google.gson.JsonParseException e) {
            // Both exception types can only come from the post or the parse, which run before any
            // database write, so this path leaves the tables and the list unchanged.
            e.printStackTrace();
            //显示网络异常
            activity.handler6.post(new ShowNetErrorRunnable(this));
        }
    }
}
