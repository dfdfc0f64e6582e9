/*
 * Pulls pending chat messages for the page's user from the server on a background thread, stores
 * each one in the local database and rebuilds the conversation list. run posts a request and
 * parses the JSON reply with Gson. For every row it appends a full message to chatmessageslist,
 * then inserts or updates that peer's summary in chatmessages. Voice and video content is
 * downloaded to local files first. All UI work goes back through the page's handler as small
 * Runnable tasks from this package, which reach the page through chatPage.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralridex.cd99dna.android.chy.chat.MessageAdapter;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.util.HttpUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拉取离线聊天消息，写入本地数据库并刷新会话列表
 */
class ChatMessagesSyncTask implements Runnable {
    /**
     * Page whose userId, database, context, handler, messages, adapter and list view this task
     * reads and replaces; the posted UI tasks reach the page through this same field.
     */
    final MessageFragment chatPage;

    ChatMessagesSyncTask(MessageFragment chatPage) {
        this.chatPage = chatPage;
    }

    @Override
    public void run() {

        // The request body holds the user id plus a key that DesUtil.encryptWithTimestamp derives
        // from that same id.
        Map<String, String> params = new HashMap<>();
        params.put("UserId", this.chatPage.userId);
        params.put("key", DesUtil.encryptWithTimestamp(chatPage.userId));
        String result;
        try {
            // Blocking network call, so run must execute off the main thread; the result is the
            // raw response text.
            result = HttpClient2.post("https://m.chatapp.example/ChatManage/GetChatMessages", params, null);
            Logger.log("result : " + result);
            GetChatMessages chatMessages = new Gson().fromJson(result, GetChatMessages.class);
            // A null parse, for example from an empty body, is turned into an IOException so it
            // lands in the catch below with no UI change.
            if (chatMessages == null) throw new IOException("empty response");
            // A return code of "0" is treated as a failure and only shows the error toast; any
            // other code is handled as success.
            if (chatMessages.getRtnCode().equals("0")) {
                this.chatPage.handler.post(new ShowSyncErrorTask(ChatMessagesSyncTask.this));
            } else {
                // With no rows nothing is written and the list is not refreshed.
                if (chatMessages.getRows().size() != 0) {
                    // 离线消息写入数据库
                    for (int i = 0; i < chatMessages.getRows().size(); i++) {
                        String[] projection = {"MessageCount", "ToUserId"};
                        String selection = "UserId=? and ToUserId=?";
                        String[] selectionArgs = {this.chatPage.userId, chatMessages.getRows().get(i).getUserId()};

                        // This lookup runs before any write for this row and tells whether a
                        // summary for this peer already exists, keyed by the local user and the
                        // sender.
                        Cursor cursor = this.chatPage.database.query("chatmessages", projection, selection, selectionArgs, null, null, null);

                        //写入table : ChatMessagesList
                        ContentValues values = new ContentValues();
                        // The ids are flipped so the stored UserId is the row's recipient and
                        // ToUserId is the sender, matching the UserId/ToUserId key used by the
                        // lookup.
                        values.put("UserId", chatMessages.getRows().get(i).getToUserId());
                        values.put("ToUserId", chatMessages.getRows().get(i).getUserId());
                        values.put("UserName", chatMessages.getRows().get(i).getUserName());
                        values.put("ImgUrl", chatMessages.getRows().get(i).getImgUrl());
                        values.put("Content", chatMessages.getRows().get(i).getContent());
                        values.put("Type", chatMessages.getRows().get(i).getType());
                        values.put("CreateTime", chatMessages.getRows().get(i).getCreateTime());
                        values.put("MsgType", chatMessages.getRows().get(i).getMsgType());
                        values.put("ResponseUrl", chatMessages.getRows().get(i).getResponseUrl());
                        values.put("isComing", "0");
                        Logger.log("Type : " + chatMessages.getRows().get(i).getType());
                        Logger.log("url  : " + chatMessages.getRows().get(i).getContent());
                        // Maps the server type to the list item layout: 1 gives 0, 2 (voice) gives
                        // 7, 3 gives 1 and 5 (video) gives 5; any other type leaves ItemType
                        // unset.
                        if (1 == chatMessages.getRows().get(i).getType()) {
                            values.put("ItemType", 0);
                        } else if (2 == chatMessages.getRows().get(i).getType()) {
                            values.put("ItemType", 7);
                            String voicepath = HttpUtil.downloadVoiceFile(chatPage.context, chatMessages.getRows().get(i).getContent());

                            // A failed voice download ends the whole run: rows already handled
                            // stay written, while later rows and the list refresh are skipped.
                            if (TextUtils.isEmpty(voicepath)) {
                                this.chatPage.handler.post(new ShowVideoDownloadFailedTask(ChatMessagesSyncTask.this));
                                return;
                            }
                            // The file is opened only to read its length, and create may return
                            // null, which leaves the length at 0. Example: a duration of 4500 ms
                            // is stored as 4 seconds.
                            MediaPlayer mPlayer = MediaPlayer.create(chatPage.context, Uri.fromFile(new File(voicepath)));
                            int time = 0;
                            if (mPlayer != null) {
                                time = mPlayer.getDuration() / 1000;
                                mPlayer.release();
                            }
                            Logger.log("time : " + time);
                            Logger.log("ChatDetail onresume Voicepath : " + voicepath);
                            // Content is replaced by the local file path, so playback uses the
                            // downloaded copy rather than the server value.
                            values.put("Content", voicepath);
                            values.put("Status", "1");
                            values.put("Length", time);
                        } else if (3 == chatMessages.getRows().get(i).getType()) {
                            values.put("ItemType", 1);
                        } else if (5 == chatMessages.getRows().get(i).getType()) {
                            values.put("ItemType", 5);
                            String path = HttpUtil.downloadVideoFile(this.chatPage.context, chatMessages.getRows().get(i).getContent());

                            Logger.log("ChatDetail onresume path : " + path);
                            // This is the same early exit as in the voice case, so later rows are
                            // left unsynced.
                            if (TextUtils.isEmpty(path)) {
                                this.chatPage.handler.post(new ShowVideoDownloadFailedRetryTask(ChatMessagesSyncTask.this));
                                return;
                            }
                            values.put("Content", path);
                        }
                        // The full message is always appended, one row per incoming message,
                        // before the summary table is touched.
                        chatPage.database.insert("chatmessageslist", null, values);
                        //写入table : ChatMessages
                        if (cursor.moveToFirst()) { //判断表中是否有记录
                            Logger.log("execute update");
                            // Example: a stored MessageCount of 3 becomes 4 after this message.
                            int messageCount = cursor.getInt(cursor.getColumnIndex("MessageCount"));
                            ContentValues mValues = new ContentValues();

                            mValues.put("UserId", chatMessages.getRows().get(i).getToUserId());
                            mValues.put("ToUserId", chatMessages.getRows().get(i).getUserId());
                            mValues.put("UserName", chatMessages.getRows().get(i).getUserName());
                            mValues.put("ImgUrl", chatMessages.getRows().get(i).getImgUrl());
                            // The summary keeps type 1 content as is but stores a fixed label for
                            // types 2, 3 and 5; any other type leaves Content out of the update,
                            // so the old preview stays.
                            if (1 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", chatMessages.getRows().get(i).getContent());
                            } else if (2 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", "语音");
                            } else if (3 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", "图片");
                            } else if (5 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", "视频");
                            }
                            mValues.put("Type", chatMessages.getRows().get(i).getType());
                            mValues.put("CreateTime", chatMessages.getRows().get(i).getCreateTime());
                            mValues.put("MsgType", chatMessages.getRows().get(i).getMsgType());
                            mValues.put("ResponseUrl", chatMessages.getRows().get(i).getResponseUrl());
                            mValues.put("isShow", "0");//不要展示
                            messageCount++;
                            mValues.put("MessageCount", messageCount);

                            // These are the same key values as the lookup, so the rows found there
                            // are the ones updated.
                            String[] whereargs = {this.chatPage.userId, chatMessages.getRows().get(i).getUserId()};
                            chatPage.database.update("chatmessages", mValues, "UserId=? and ToUserId=?", whereargs);
                        } else {
                            Logger.log("execute insert");
                            ContentValues mValues = new ContentValues();
                            mValues.put("UserId", chatMessages.getRows().get(i).getToUserId());
                            mValues.put("ToUserId", chatMessages.getRows().get(i).getUserId());
                            mValues.put("UserName", chatMessages.getRows().get(i).getUserName());
                            mValues.put("ImgUrl", chatMessages.getRows().get(i).getImgUrl());
                            // These are the same labels as in the update branch; for any other
                            // type the new summary row gets no Content value.
                            if (1 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", chatMessages.getRows().get(i).getContent());
                            } else if (2 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", "语音");
                            } else if (3 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", "图片");
                            } else if (5 == chatMessages.getRows().get(i).getType()) {
                                mValues.put("Content", "视频");
                            }
                            mValues.put("Type", chatMessages.getRows().get(i).getType());
                            mValues.put("CreateTime", chatMessages.getRows().get(i).getCreateTime());
                            mValues.put("MsgType", chatMessages.getRows().get(i).getMsgType());
                            mValues.put("ResponseUrl", chatMessages.getRows().get(i).getResponseUrl());
                            mValues.put("isShow", "0");//不要展示
                            mValues.put("MessageCount", 1);
                            chatPage.database.insert("chatmessages", null, mValues);
                        }
                        // The cursor is closed on every pass because a new one is opened for each
                        // row.
                        cursor.close();

                    }
                    // After all rows are written, every summary for this user is reloaded newest
                    // CreateTime first into a fresh messages list; this list, not the server
                    // reply, is what the page shows.
                    String[] projection = null;
                    String selection = "UserId=?";
                    String[] selectionArgs = {this.chatPage.userId};
                    Cursor cursor = this.chatPage.database.query("chatmessages", projection, selection, selectionArgs, null, null, "CreateTime desc");
                    Logger.log("db size : " + cursor.getCount());
                    this.chatPage.messages = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        GetChatMessages.RowsBean message = new GetChatMessages.RowsBean();
                        message.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                        message.setToUserId(cursor.getString(cursor.getColumnIndex("ToUserId")));
                        message.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                        message.setImgUrl(cursor.getString(cursor.getColumnIndex("ImgUrl")));
                        message.setContent(cursor.getString(cursor.getColumnIndex("Content")));
                        message.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                        message.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
                        message.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                        message.setResponseUrl(cursor.getString(cursor.getColumnIndex("ResponseUrl")));
                        message.setIsShow(cursor.getString(cursor.getColumnIndex("isShow")));
                        message.setMessageCount(cursor.getInt(cursor.getColumnIndex("MessageCount")));
                        this.chatPage.messages.add(message);
                    }
                    cursor.close();
                    // A new adapter is built here on the worker thread; RefreshChatListTask
                    // attaches it to the list view on the handler's thread.
                    chatPage.adapter = new MessageAdapter(this.chatPage.messages, this.chatPage.context);
                    this.chatPage.handler.post(new RefreshChatListTask(ChatMessagesSyncTask.this, chatMessages));
                }
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
        }

    }
}
