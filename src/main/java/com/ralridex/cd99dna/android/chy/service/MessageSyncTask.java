/*
 * Tells the server that a pushed message was handled, deletes it from the local messagelist table,
 * and rebuilds the service's in-memory messages list from the rows that remain. All shared state
 * comes through pendingMessage.service: userId, imei, delMessageUrl, database, messages and
 * logTag. The post comes first. If it throws IOException, the delete and reload are skipped and
 * the row stays. The post's result is only logged, so the row is deleted whatever the server
 * returned.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.database.Cursor;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.entity.NotificationMessage;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Message向服务器同步的任务
 *
 */
class MessageSyncTask implements Runnable {

    final PushMessageService.PushMessageTask pendingMessage;

    MessageSyncTask(PushMessageService.PushMessageTask pending) {
        this.pendingMessage = pending;
    }

    @Override
    public void run() {
        try {
            Map<String, String> httpPostParams = new HashMap<String, String>();
            httpPostParams.put("userId", pendingMessage.service.userId);
            httpPostParams.put("imei", pendingMessage.service.imei);
            // Sends the constant "1" as os, the same value VersionCheckTask sends.
            httpPostParams.put("os", "1");
            httpPostParams.put("messageId", pendingMessage.message.getMessageId());
            String result =
                    HttpClient2.post(
                            pendingMessage.service.delMessageUrl,
                            httpPostParams, null);
            Log.d(pendingMessage.service.logTag,
                    "result = " + result);

            // The id is passed as a selection argument bound to the "messageid=?" placeholder
            // rather than being spliced into the SQL text.
            String[] _array = {
                    pendingMessage.message.getMessageId()
            };
            pendingMessage.service.database.delete("messagelist", "messageid=?", _array);
            // messageList is cleared here, then every remaining row is appended to it.
            pendingMessage.service.messages.clear();
            // With no ORDER BY, rows come back in whatever order SQLite returns them, and messages
            // takes that order.
            Cursor cursor = pendingMessage.service.database.rawQuery(
                    "select * from messagelist", null);
            while (cursor.moveToNext()) {
                // Each row becomes one NotificationMessage with its five columns looked up by
                // name.
                NotificationMessage notificationMessage = new NotificationMessage();
                notificationMessage
                        .setAction(cursor
                                .getString(cursor
                                        .getColumnIndex("action")));
                notificationMessage
                        .setMessageId(cursor
                                .getString(cursor
                                        .getColumnIndex("messageid")));
                notificationMessage
                        .setTitle(cursor.getString(cursor
                                .getColumnIndex("title")));
                notificationMessage
                        .setContent(cursor
                                .getString(cursor
                                        .getColumnIndex("content")));
                notificationMessage
                        .setTime(cursor.getString(cursor
                                .getColumnIndex("time")));
                pendingMessage.service.messages
                        .add(notificationMessage);
                Log.d(pendingMessage.service.logTag,
                        "Notification Info = "
                                + notificationMessage
                                .getAction()
                                + " "
                                + notificationMessage
                                .getMessageId()
                                + " "
                                + notificationMessage
                                .getTitle()
                                + " "
                                + notificationMessage
                                .getContent()
                                + " "
                                + notificationMessage
                                .getTime());
            }

            Log.d(pendingMessage.service.logTag,
                    "PushMessageService runnable finish");
        } catch (IOException e) {
            // Only IOException is caught here. Database errors propagate out of run.
            e.printStackTrace();
        }
    }
}
