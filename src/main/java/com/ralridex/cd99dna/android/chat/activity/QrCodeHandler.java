/*
 * Sends the scanned QR code with the current user's id to the chat service and reports the outcome
 * through handler5. A success tip follows rtnCode "1", and a failure tip carrying the parsed
 * response follows any other code. Any IOException or RuntimeException posts a network-error tip
 * instead.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.AddFriend;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class QrCodeHandler implements Runnable {

    final ChatActivity chatActivity;

    QrCodeHandler(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        Map<String, String> firstParam = new HashMap<>();
        firstParam.put("qrcode", chatActivity.qrCode);
        firstParam.put("u", chatActivity.userId);
        firstParam.put("key", DesUtil.encryptWithTimestamp(chatActivity.userId));

        Logger.logWithTag("ChatActivity.java", "ID:" + chatActivity.userId);

        String result = null;

        try {
            result = HttpClient2.post("https://m.chatservice.example/ChatManage/HandleChatQrCode", firstParam, null);

            Logger.log("result : " + result);

            Gson jsonParser = new Gson();
            AddFriend addFriend = jsonParser.fromJson(result, AddFriend.class);
            Logger.logWithTag("ChatActivity.java", "msg:" + addFriend.getRtnMsg() + "--- code:" + addFriend.getRtnCode());
            // A null response object or a null rtnCode throws here, and the catch handles it as a
            // network error.
            if (addFriend.getRtnCode().equals("1")) {
                chatActivity.handler5.post(new QrSuccessTip(this));
            } else {
                chatActivity.handler5.post(new QrFailureTip(this, addFriend));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            chatActivity.handler5.post(new QrNetErrorTip(this));
        }
    }
}
