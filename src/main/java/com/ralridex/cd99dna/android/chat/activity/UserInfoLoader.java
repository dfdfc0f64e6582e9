/*
 * Fetches the current user's profile by UserId and caches the name, nickname, image URL, phone and
 * id in shared preferences. It then copies the stored id into the static
 * ChatActivity.sharedSummary. No key is sent with this request, only UserId.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.GetUserInfo;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class UserInfoLoader implements Runnable {

    final ChatActivity chatActivity;

    UserInfoLoader(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        Map<String, String> userParams = new HashMap<>();
        userParams.put("UserId", chatActivity.userId);

        try {
            String result = HttpClient2.post("https://m.chatservice.example/ChatManage/GetUserInfo", userParams, null);

            Gson jsonParser = new Gson();
            GetUserInfo getuserinfo = jsonParser.fromJson(result, GetUserInfo.class);
            // A null parse result becomes IOException, so it is only printed by the catch.
            if (getuserinfo == null) throw new IOException("empty response");

            // Only rtnCode "1" writes preferences; other codes leave the cached values untouched.
            if (getuserinfo.getRtnCode().equals("1")) {
                SharedPrefsUtil.putValue(chatActivity, "UserName", getuserinfo.getObj().getUserName());
                SharedPrefsUtil.putValue(chatActivity, "NickName", getuserinfo.getObj().getNickName());
                SharedPrefsUtil.putValue(chatActivity, "ImgUrl", getuserinfo.getObj().getImgUrl());
                SharedPrefsUtil.putValue(chatActivity, "Phone", getuserinfo.getObj().getPhone());
                SharedPrefsUtil.putValue(chatActivity, "UserId", getuserinfo.getObj().getUserId());

                // The id is read back from preferences rather than taken from the response, with
                // "" as the default when nothing is stored.
                ChatActivity.sharedSummary = SharedPrefsUtil.getValue(chatActivity, "UserId", "").toString();

                Logger.log("ImgUrl : " + SharedPrefsUtil.getValue(chatActivity, "ImgUrl", ""));
                Logger.log("UserName : " + SharedPrefsUtil.getValue(chatActivity, "UserName", ""));
                Logger.log("UserId : " + SharedPrefsUtil.getValue(chatActivity, "UserId", ""));
            }

            // Logged for every parsed, non-null response, whatever its rtnCode.
            Logger.log("result is : " + result);

        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
        }
    }
}
