/*
 * Fetches the user's friend list on the executor thread that AddressFragment submits it to,
 * sending UserId as the only form field and parsing the reply with Gson. When RtnCode is "1" it
 * replaces fragment.friends with the rows, stores them through saveFriends, drops group entries
 * and labels the rest with index letters, then posts a FriendListUpdater. Other codes post an
 * ErrorToastTask carrying the server message. Network and parse failures post a network-error
 * toast instead, so every UI effect goes through fragment.handler.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.contact.PinyinHelper;
import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class FriendFetchTask implements Runnable {
    final AddressFragment fragment;

    FriendFetchTask(AddressFragment addressFragment) {
        this.fragment = addressFragment;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<>();
        map.put("UserId", fragment.userId);
        try {
            String result = HttpClient2.post("https://m.chatapp.example/ChatManage/GetAllFriend", map, null);
            Logger.debug("result : " + result);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            GetAllFriend getAllFriend = gson.fromJson(result, GetAllFriend.class);
            // Gson returns null for an empty body; turning that into an IOException sends it down
            // the network-error path.
            if (getAllFriend == null) throw new IOException("empty response");
            if ("1".equals(getAllFriend.getRtnCode())) {
                fragment.friends = getAllFriend.getRows();
                fragment.saveFriends(fragment.friends);
                // Walking from the end lets remove(i) run without shifting entries not yet
                // visited.
                for (int i = fragment.friends.size() - 1; i >= 0; i--) {
                    // 移除群组
                    if (fragment.friends.get(i).getUserId().contains("Group")) {
                        Logger.debug("remove : " + i + " " + fragment.friends.get(i).getUserId());
                        fragment.friends.remove(i);
                    } else {
                        String pinyin = PinyinHelper.toPinyin(fragment.friends.get(i).getUserName());
                        String firstPinyin = pinyin.substring(0, 1).toUpperCase();
                        if (firstPinyin.matches("[A-Z]")) {
                            fragment.friends.get(i).setLetter(firstPinyin);
                        } else {
                            fragment.friends.get(i).setLetter("#");
                        }
                    }
                }
                // The rebuild is posted to the main thread, and only while the fragment is added.
                if (fragment.isAdded()) {
                    fragment.handler.post(new FriendListUpdater(this));
                }
            } else {
                fragment.handler.post(new ErrorToastTask(this,getAllFriend));
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
            fragment.handler.post(() -> ToastUtil.show(fragment.context, R.string.newfriend_net_error));
        }
    }
}
