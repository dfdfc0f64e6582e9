/*
 * Fetches new messages between userId and toUserId from the chat service and stores each one in
 * chatmessageslist. It also keeps a per-conversation summary row in chatmessages. Afterwards it
 * rebuilds the activity's messages list from the database and posts an adapter refresh to
 * handler6. Voice and video messages are downloaded first, and their local file paths are stored
 * instead of the server content; a failed download ends the run after a tip is posted. Every
 * user-facing reaction (error tip, download tips, refresh) goes through handler6 rather than
 * running on this worker thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.ralridex.cd99dna.android.chy.entity.GetChatMessageSingle;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.util.HttpUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ChatMessageLoader implements Runnable {

    /**
     * Owning activity. It supplies the two user ids, the database and handler6, and receives the
     * rebuilt messages list.
     */
    final ChatDetailActivity chatDetailActivity;

    ChatMessageLoader(ChatDetailActivity chatDetailActivity) {
        this.chatDetailActivity = chatDetailActivity;
    }

    @Override
    public void run() {
        Map<String, String> chatParam = new HashMap<>();
        chatParam.put("UserId", chatDetailActivity.userId);
        chatParam.put("ToUserId", chatDetailActivity.toUserId);
        // The lower-case "key" is derived from userId by DesUtil.encryptWithTimestamp.
        chatParam.put("key", DesUtil.encryptWithTimestamp(chatDetailActivity.userId));

        try {
            String result = HttpClient2.post("https://m.chatservice.example/ChatManage/GetChatMessageSingle", chatParam, null);
            Logger.log("ChatDetailActivity --> result : " + result);

            Gson jsonParser = new Gson();
            GetChatMessageSingle getChatMessageSingle = jsonParser.fromJson(result, GetChatMessageSingle.class);
            // A null parse result is raised as IOException, so it lands in the catch below and
            // nothing is posted.
            if (getChatMessageSingle == null) throw new IOException("empty response");

            // rtnCode "0" only posts an error tip. Any other code reaches the row handling, where
            // an empty row list does nothing at all: no reload and no refresh.
            if ("0".equals(getChatMessageSingle.getRtnCode())) {
                chatDetailActivity.handler6.post(new ChatErrorTip(this));
            } else {
                if (getChatMessageSingle.getRows().size() != 0) {
                    for (int i = 0; i < getChatMessageSingle.getRows().size(); i++) {
                        String[] updateParam = new String[]{"MessageCount", "ToUserId"};
                        String[] args = new String[]{chatDetailActivity.userId, chatDetailActivity.toUserId};
                        // The summary lookup runs before the message insert. Its only use is the
                        // moveToFirst below, which chooses between updating and inserting the
                        // chatmessages row.
                        Cursor cursor = chatDetailActivity.database.query("chatmessages", updateParam, "UserId=? and ToUserId=?", args, null, null, null);

                        ContentValues contentValues = new ContentValues();
                        // Ids are stored swapped: the server row's ToUserId becomes the local
                        // UserId, and its UserId becomes the local ToUserId.
                        contentValues.put("UserId", getChatMessageSingle.getRows().get(i).getToUserId());
                        contentValues.put("ToUserId", getChatMessageSingle.getRows().get(i).getUserId());
                        contentValues.put("UserName", getChatMessageSingle.getRows().get(i).getUserName());
                        contentValues.put("ImgUrl", getChatMessageSingle.getRows().get(i).getImgUrl());
                        contentValues.put("Content", getChatMessageSingle.getRows().get(i).getContent());
                        contentValues.put("Type", getChatMessageSingle.getRows().get(i).getType());
                        contentValues.put("CreateTime", getChatMessageSingle.getRows().get(i).getCreateTime());
                        contentValues.put("MsgType", getChatMessageSingle.getRows().get(i).getMsgType());

                        Logger.log("ChatDetail onresume type : " + getChatMessageSingle.getRows().get(i).getType());
                        // Type maps to ItemType as "1" -> 0, "3" -> 1, "2" -> 7 and "5" -> 5. Any
                        // other type leaves ItemType unset and keeps the server Content.
                        if ("1".equals(getChatMessageSingle.getRows().get(i).getType())) {
                            // 文本
                            contentValues.put("ItemType", 0);
                        } else if ("3".equals(getChatMessageSingle.getRows().get(i).getType())) {
                            // 图片
                            contentValues.put("ItemType", 1);
                        } else if ("2".equals(getChatMessageSingle.getRows().get(i).getType())) {
                            // 语音
                            contentValues.put("ItemType", 7);
                            // Voice content is passed to the downloader, and an empty returned
                            // path counts as failure.
                            String voicePath = HttpUtil.downloadVoiceFile(chatDetailActivity, getChatMessageSingle.getRows().get(i).getContent());
                            Logger.log("ChatDetail onresume voicepath : " + voicePath);
                            // A failed download stops the whole run. The cursor is closed and a
                            // tip is posted; rows already inserted stay, while later rows and the
                            // list reload are skipped.
                            if (TextUtils.isEmpty(voicePath)) {
                                cursor.close();
                                chatDetailActivity.handler6.post(new VoiceDownloadFailTip(this));
                                return;
                            }
                            MediaPlayer mediaPlayer = MediaPlayer.create(chatDetailActivity, Uri.fromFile(new File(voicePath)));
                            // Length is stored in whole seconds. getDuration gives milliseconds
                            // and integer division truncates, so a 4700 ms clip stores 4. If
                            // MediaPlayer.create returns null, the length stays 0.
                            int time = 0;
                            if (mediaPlayer != null) {
                                time = mediaPlayer.getDuration() / 1000;
                                mediaPlayer.release();
                            }
                            Logger.log("time : " + time);
                            // This put replaces the Content value set above with the local file
                            // path, because a later put of the same key overwrites the earlier
                            // one.
                            contentValues.put("Content", voicePath);
                            contentValues.put("Status", "1");
                            contentValues.put("Length", time);
                        } else if ("5".equals(getChatMessageSingle.getRows().get(i).getType())) {
                            contentValues.put("ItemType", 5);
                            // Video is downloaded the same way, and a failure aborts the run
                            // exactly as for voice.
                            String path = HttpUtil.downloadVideoFile(chatDetailActivity, getChatMessageSingle.getRows().get(i).getContent());
                            Logger.log("ChatDetail onresume path : " + path);
                            if (TextUtils.isEmpty(path)) {
                                cursor.close();
                                chatDetailActivity.handler6.post(new VideoDownloadFailTip(this));
                                return;
                            }
                            contentValues.put("Content", path);
                        }

                        // Every stored message gets an empty ResponseUrl and isComing "0",
                        // whatever its type.
                        contentValues.put("ResponseUrl", "");
                        contentValues.put("isComing", "0");

                        // The message row goes in first. The summary table is handled next, based
                        // on the cursor fetched at the top of this pass.
                        chatDetailActivity.database.insert("chatmessageslist", null, contentValues);

                        // An existing summary for (userId, toUserId) is overwritten with this
                        // row's data, with MessageCount reset to 0 and isShow set to "1".
                        if (cursor.moveToFirst()) {
                            Logger.log("ChatDetailActivity execute update");
                            ContentValues contentValues3 = new ContentValues();
                            contentValues3.put("UserId", getChatMessageSingle.getRows().get(i).getToUserId());
                            contentValues3.put("ToUserId", getChatMessageSingle.getRows().get(i).getUserId());
                            contentValues3.put("UserName", getChatMessageSingle.getRows().get(i).getUserName());
                            contentValues3.put("ImgUrl", getChatMessageSingle.getRows().get(i).getImgUrl());
                            // Summary Content is the message text only for type "1". Voice, image
                            // and video get a fixed label instead of the file path, and other
                            // types set no Content.
                            if ("1".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", getChatMessageSingle.getRows().get(i).getContent());
                            } else if ("2".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", "语音");
                            } else if ("3".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", "图片");
                            } else if ("5".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", "视频");
                            }
                            contentValues3.put("Type", getChatMessageSingle.getRows().get(i).getType());
                            contentValues3.put("CreateTime", getChatMessageSingle.getRows().get(i).getCreateTime());
                            contentValues3.put("MsgType", getChatMessageSingle.getRows().get(i).getMsgType());
                            contentValues3.put("ResponseUrl", "");
                            contentValues3.put("isShow", "1");
                            contentValues3.put("MessageCount", 0);

                            String[] updateArgs = new String[]{chatDetailActivity.userId, chatDetailActivity.toUserId};

                            // The update matches on the activity's own id pair, not on the swapped
                            // ids written into contentValues3.
                            chatDetailActivity.database.update("chatmessages", contentValues3, "UserId=? and ToUserId=?", updateArgs);

                        } else {
                            Logger.log("ChatDetailActivity execute insert");
                            ContentValues contentValues3 = new ContentValues();

                            contentValues3.put("UserId", getChatMessageSingle.getRows().get(i).getToUserId());
                            contentValues3.put("ToUserId", getChatMessageSingle.getRows().get(i).getUserId());
                            contentValues3.put("UserName", getChatMessageSingle.getRows().get(i).getUserName());
                            contentValues3.put("ImgUrl", getChatMessageSingle.getRows().get(i).getImgUrl());
                            if ("1".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", getChatMessageSingle.getRows().get(i).getContent());
                            } else if ("2".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", "语音");
                            } else if ("3".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", "图片");
                            } else if ("5".equals(getChatMessageSingle.getRows().get(i).getType())) {
                                contentValues3.put("Content", "视频");
                            }
                            contentValues3.put("Type", getChatMessageSingle.getRows().get(i).getType());
                            contentValues3.put("CreateTime", getChatMessageSingle.getRows().get(i).getCreateTime());
                            contentValues3.put("MsgType", getChatMessageSingle.getRows().get(i).getMsgType());
                            contentValues3.put("ResponseUrl", "");
                            contentValues3.put("isShow", "1");
                            contentValues3.put("MessageCount", 0);

                            // No summary matched, so one is inserted with the same fields as the
                            // update path.
                            chatDetailActivity.database.insert("chatmessages", null, contentValues3);
                        }
                        // The cursor is closed once per row; the early returns above close it
                        // themselves before leaving.
                        cursor.close();
                    }
                    String[] param = new String[]{chatDetailActivity.userId, chatDetailActivity.toUserId};
                    // Reloads the whole conversation sorted by the CreateTime column, so the
                    // rebuilt list holds earlier stored messages as well as this response.
                    Cursor c = chatDetailActivity.database.query("chatmessageslist", null, "UserId=? and ToUserId=?", param, null, null, "CreateTime");

                    Logger.log("db size : " + c.getCount());

                    // A new list replaces the activity's reference rather than clearing the old
                    // one. It is filled here, on the worker thread, before the refresh is posted.
                    chatDetailActivity.messages = new ArrayList<>();
                    while (c.moveToNext()) {
                        GetChatMessages.RowsBean rowsBean = new GetChatMessages.RowsBean();
                        rowsBean.setUserId(c.getString(c.getColumnIndex("UserId")));
                        rowsBean.setToUserId(c.getString(c.getColumnIndex("ToUserId")));
                        rowsBean.setUserName(c.getString(c.getColumnIndex("UserName")));
                        rowsBean.setImgUrl(c.getString(c.getColumnIndex("ImgUrl")));
                        rowsBean.setContent(c.getString(c.getColumnIndex("Content")));
                        rowsBean.setType(c.getInt(c.getColumnIndex("Type")));
                        rowsBean.setCreateTime(c.getString(c.getColumnIndex("CreateTime")));
                        rowsBean.setMsgType(c.getInt(c.getColumnIndex("MsgType")));
                        rowsBean.setResponseUrl(c.getString(c.getColumnIndex("ResponseUrl")));
                        rowsBean.setIsComing(c.getString(c.getColumnIndex("isComing")));

                        rowsBean.setItemType(c.getInt(c.getColumnIndex("ItemType")));
                        // For rows where this loader never wrote Status, Length or MessageId (text
                        // and image, for example), getString returns null and getInt returns 0.
                        rowsBean.setStatus(c.getString(c.getColumnIndex("Status")));
                        rowsBean.setLength(c.getInt(c.getColumnIndex("Length")));
                        rowsBean.setMessageId(c.getString(c.getColumnIndex("MessageId")));


                        chatDetailActivity.messages.add(rowsBean);
                    }
                    c.close();

                    // The refresh is posted only after the list is complete, so it sees the
                    // reloaded messages.
                    chatDetailActivity.handler6.post(new ChatAdapterRefresh(this));
                }
            }

        } catch (IOException | com.google.gson.JsonParseException e) {
            // Network and JSON failures only print the trace. No tip is posted and messages is
            // left as it was.
            e.printStackTrace();
        }
    }
}
