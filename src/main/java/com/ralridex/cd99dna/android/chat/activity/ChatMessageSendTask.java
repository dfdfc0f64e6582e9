/*
 * Sends one chat item from a ReplayActivity to the server and records the result locally. run
 * reads the item kind and content from the activity, builds form fields and an optional file map,
 * posts them with HttpClient2 and parses the reply into activity.sendResult with Gson. On success
 * it appends a row to chatmessageslist and updates or inserts the conversation summary in
 * chatmessages. On code -1 it stores a notice row and also adds that notice to
 * activity.chatMessages. Each outcome is reported by posting a task to activity.handler10, and
 * loadVoiceSetting runs last.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.entity.SendMessageR1;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own; every value it reads or writes belongs to the activity, and userId,
 * toUserId, itemType and itemContent are read from there when run starts.
 */
class ChatMessageSendTask implements Runnable

{

    final ReplayActivity activity;

    ChatMessageSendTask(ReplayActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void run() {

        // params carries the form fields, and file maps upload names to local files; file stays
        // empty for text items.
        Map<String, String> params = new HashMap<String, String>();

        Map<String, File> file = new HashMap<String, File>();

        params.put("UserId", activity.userId);

        params.put("ToUserId", activity.toUserId);

        // Key comes from DesUtil.encryptWithTimestamp applied to userId, so it is recomputed on
        // each send.
        params.put("Key", DesUtil.encryptWithTimestamp(activity.userId));

        params.put("MsgType", "1");



        // itemType picks the payload: 1 sends itemContent as text, 2 treats it as an image path, 3
        // as a video path. Any other value adds no Text, Type or file, and the request is still
        // posted.
        switch (activity.itemType) {

            case 1 :

                params.put("Text", activity.itemContent);

                params.put("Type", "1");

                break;

            case 2 :

                params.put("Text", "");

                params.put("Type", "3");



                // The image is decoded through BitmapUtil with the 800 and 640 bounds and then
                // recompressed, so the uploaded file is a processed copy rather than the file at
                // itemContent.
                Bitmap bitmap = BitmapUtil.decodeSampledBitmap(activity.itemContent, 800, 640);

                String fileType = ".jpg";

                // The extension is kept only when a dot appears after index 0: "/sdcard/a.png"
                // gives ".png", while a path with no dot keeps ".jpg".
                if (activity.itemContent.lastIndexOf(".") > 0) {

                    fileType = activity.itemContent.substring(activity.itemContent.lastIndexOf("."));

                }

                Bitmap newb = BitmapUtil.compressBitmap(bitmap);

                File userCenterIMG_URIFile = BitmapUtil.saveBitmap(newb, "pic" + com.baidu.platform.comapi.map.u.i+ Calendar.getInstance().getTimeInMillis());

                // The map key is the upload name, built from its own clock reading plus the
                // extension, for example "pic<millis>.png".
                file.put(

                        "pic" + Calendar.getInstance().getTimeInMillis() + fileType, userCenterIMG_URIFile);

                break;

            case 3 :

                params.put("Text", "");

                params.put("Type", "5");

                File videoIMG_URIFile = new File(activity.itemContent);

                // Unlike the image case, a dot at index 0 counts here: "clip.mp4" gives ".mp4",
                // and a name with no dot gives an empty extension, which is also sent as PicExt1.
                int dot = videoIMG_URIFile.getName().lastIndexOf(".");

                String videoType = dot >= 0 ? videoIMG_URIFile.getName().substring(dot) : "";

                params.put("PicExt1", videoType);



                file.put(Calendar.getInstance().getTimeInMillis() + videoType, videoIMG_URIFile);

                break;

        }

        try {

            // post blocks until the reply arrives; an IOException from it, or a reply Gson cannot
            // parse, goes to the catch below and shows the network error.
            String result = HttpClient2.post("https://m.vendor.example/ChatManage/SendMessageR1", params, file);

            // Gson returns null for an empty body; the check after this turns that into an
            // IOException so it takes the same network-error path.
            activity.sendResult = new com.google.gson.Gson().fromJson(result, SendMessageR1.class);

            // 如果回复成功

            if (activity.sendResult == null) throw new IOException("empty response");

            // RtnCode "1" is the accepted case; its Obj supplies the server datetime and message
            // id written to both local tables.
            if ("1".equals(activity.sendResult.getRtnCode())) {

                String createtime = activity.sendResult.getObj().getDatetime();



                // The message row stores the raw itemContent, so for media it holds the local
                // path, along with the sender's own name and avatar from SharedPrefsUtil.
                ContentValues values2 = new ContentValues();

                values2.put("UserId", activity.userId);

                values2.put("ToUserId", activity.toUserId);

                values2.put("UserName", SharedPrefsUtil.getValue(activity, "UserName", "").toString());

                values2.put("ImgUrl", SharedPrefsUtil.getValue(activity, "ImgUrl", "").toString());

                values2.put("Content", activity.itemContent);



                // ItemType uses different numbers from Type (text 2, image 3, video 6); other
                // itemType values leave both columns unset.
                switch (activity.itemType) {

                    case 1 :

                        values2.put("Type", "1");

                        values2.put("ItemType", "2");

                        break;

                    case 2 :

                        values2.put("Type", "3");

                        values2.put("ItemType", "3");

                        break;

                    case 3 :

                        values2.put("Type", "5");

                        values2.put("ItemType", "6");

                        break;

                }

                values2.put("CreateTime", createtime);

                values2.put("MsgType", "1");

                values2.put("ResponseUrl", "");

                values2.put("isComing", "1");

                values2.put("MessageId", activity.sendResult.getObj().getId());

                activity.database.insert("chatmessageslist", null, values2);



                // 新插入绘话中

                String[] columns = { "ToUserId" };

                String[] selectionArgs = { activity.userId, activity.toUserId };

                // Only whether a summary row exists for this user pair matters, so one column is
                // fetched; moveToFirst then chooses between update and insert.
                Cursor cursor = activity.database.query(

                        "chatmessages", columns, "UserId=? and ToUserId=?", selectionArgs, null, null, null);



                if (cursor.moveToFirst()) {

                    Logger.debug("execute update");

                    ContentValues values = new ContentValues();

                    values.put("UserId", activity.userId);

                    values.put("ToUserId", activity.toUserId);

                    values.put("UserName", activity.toUserName);

                    values.put("ImgUrl", activity.toUserImg);

                    // The summary keeps text as it is but stores fixed labels for images and
                    // videos instead of the file path.
                    switch (activity.itemType) {

                        case 1 :

                            values.put("Content", activity.itemContent);

                            values.put("Type", "1");

                            break;

                        case 2 :

                            values.put("Content", "图片");

                            values.put("Type", "3");

                            break;

                        case 3 :

                            values.put("Content", "小视频");

                            values.put("Type", "5");

                            break;

                    }

                    values.put("CreateTime", createtime);

                    values.put("MsgType", "1");

                    values.put("ResponseUrl", "");

                    values.put("isShow", "1");

                    // MessageCount is set to 0 on every successful send, in both the update and
                    // the insert path.
                    values.put("MessageCount", 0);

                    values.put("MessageId", activity.sendResult.getObj().getId());

                    String[] where = { activity.userId, activity.toUserId };

                    activity.database.update("chatmessages", values, "UserId=? and ToUserId=?", where);

                } else {

                    Logger.debug("execute insert");



                    // The insert path writes the same columns as the update path, so both leave
                    // the summary in the same form.
                    ContentValues values3 = new ContentValues();

                    values3.put("UserId", activity.userId);

                    values3.put("ToUserId", activity.toUserId);

                    values3.put("UserName", activity.toUserName);

                    values3.put("ImgUrl", activity.toUserImg);

                    switch (activity.itemType) {

                        case 1 :

                            values3.put("Content", activity.itemContent);

                            values3.put("Type", "1");

                            break;

                        case 2 :

                            values3.put("Content", "图片");

                            values3.put("Type", "3");

                            break;

                        case 3 :

                            values3.put("Content", "小视频");

                            values3.put("Type", "5");

                            break;

                    }

                    values3.put("CreateTime", createtime);

                    values3.put("MsgType", "1");

                    values3.put("ResponseUrl", "");

                    values3.put("isShow", "1");

                    values3.put("MessageCount", 0);

                    values3.put("MessageId", activity.sendResult.getObj().getId());

                    activity.database.insert("chatmessages", null, values3);

                }

                cursor.close();



                // ShowSendSuccessTask receives this task, through which it can reach the activity
                // and its sendResult.
                activity.handler10.post(new ShowSendSuccessTask(this));



            } else if ("-1".equals(activity.sendResult.getRtnCode())) {

                // Code -1 stores a local notice instead of the message: ItemType 4, a time from
                // TimeUtil because this path reads no server time, and the sent content is not
                // saved.
                ContentValues values2 = new ContentValues();

                values2.put("UserId", activity.userId);

                values2.put("ToUserId", activity.toUserId);

                values2.put("UserName", activity.toUserName);

                values2.put("ImgUrl", activity.toUserImg);

                values2.put("Content", "你们还不是朋友，单击此处重新添加好友");

                values2.put("Type", "1");

                values2.put("CreateTime", TimeUtil.getDateTime());

                values2.put("MsgType", "1");

                values2.put("ResponseUrl", "");

                values2.put("isComing", "1");

                values2.put("ItemType", "4");

                activity.database.insert("chatmessageslist", null, values2);

                // The same notice is built as a RowsBean and added to the activity's in-memory
                // chatMessages as well as to the table.
                GetChatMessages.RowsBean getChatMessages = new GetChatMessages.RowsBean();

                getChatMessages.setUserId (activity.userId );

                getChatMessages.setToUserId (activity.toUserId );

                getChatMessages.setUserName (activity.toUserName);

                getChatMessages.setImgUrl (activity.toUserImg );

                getChatMessages.setContent( "你们还不是朋友，单击此处重新添加好友");

                getChatMessages.setType (1);

                getChatMessages.setCreateTime ( TimeUtil.getDateTime());

                getChatMessages.setMsgType(1 );

                getChatMessages.setResponseUrl ("" );

                getChatMessages.setIsComing ("1" );

                getChatMessages.setItemType(4);

                activity.chatMessages.add( getChatMessages);



                activity.handler10.post(new ShowNewFriendResultTask(this));



            } else {

                // 浮动显示

                activity.handler10.post(new ShowSendErrorTask(this));

            }

        } catch (IOException | com.google.gson.JsonParseException e) {

            e.printStackTrace();

            // Network failures and unparsable JSON both end here; other exceptions are not caught
            // by this block.
            activity.handler10.post(new ShowSendNetErrorTask(this));



        }

        // Reached after every handled outcome above, including the caught errors.
        activity.loadVoiceSetting();



    }

}
