/*
 * Background search for NewFriendActivity. It posts the user id, the typed input and a DES key to
 * the SearchUser service, parses the JSON with Gson, and posts one UI runnable to uiHandler
 * depending on the outcome. Return code "1" opens the detail screen, choosing the friend or
 * non-friend variant by IsFriend. Code "0" shows the server message in the tips text, any other
 * code shows a wrong-input toast, and a network or parse failure shows the net-error toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.google.gson.Gson;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.SearchUser;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class SearchUserRunnable implements Runnable {
    final NewFriendActivity activity;
    final String input;

    SearchUserRunnable(NewFriendActivity activity, String input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", activity.userId);
        params.put("Input", input);
        params.put("Key", DesUtil.encryptWithTimestamp(activity.userId));

        try {
            String result = HttpClient2.post("https://m.service.example/ChatManage/SearchUser", params, null);
            Logger.info("result : " + result);
            Gson gson = new Gson();
            SearchUser searchUser = gson.fromJson(result, SearchUser.class);
            // Gson returns null for an empty reply. Throwing here routes that case to the
            // net-error toast.
            if (searchUser == null) throw new IOException("empty response");
            if ("1".equals(searchUser.getRtnCode())) {
                Logger.info("rtncode : " + searchUser.getRtnCode());
                Logger.info("getIsFriend : " + searchUser.getIsFriend());
                // With code "1", an IsFriend value other than "0" or "1", null included, posts
                // nothing, so the screen gets no feedback.
                if ("0".equals(searchUser.getIsFriend())) {
                    activity.uiHandler.post(new OpenNonFriendDetailRunnable(this, searchUser));
                } else if ("1".equals(searchUser.getIsFriend())) {
                    activity.uiHandler.post(new OpenFriendDetailRunnable(this, searchUser));
                }
            } else if ("0".equals(searchUser.getRtnCode())) {
                activity.uiHandler.post(new ShowSearchResultRunnable(this, searchUser));
            } else {
                // A null RtnCode also lands here, because both checks compare from the constant
                // side.
                activity.uiHandler.post(new ShowSearchErrorRunnable(this));
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
            // The posted runnables take this instance to reach the activity's views on the UI
            // thread.
            activity.uiHandler.post(new ShowSearchNetErrorRunnable(this));
        }

    }
}
