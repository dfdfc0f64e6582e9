/*
 * Asks the chat server to revoke the message identified by activity.messageId and reports the
 * outcome through activity.handler. The form carries userId, the message Id and a Key computed
 * from userId. The JSON reply is parsed with Gson, and one of three runnables is posted: success
 * when RtnCode is "1", failure carrying the parsed result for any other code, and network error
 * when the post or the parse fails.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.RevokeChatMessage;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class RevokeMessageRequest implements Runnable {
    final ChatDetailActivity activity;
    RevokeMessageRequest(ChatDetailActivity activity) { this.activity = activity; }
    public void run() {
        Map<String, String> values = new HashMap<>();
        values.put("userId", activity.userId);
        values.put("Id", activity.messageId);
        values.put("Key", DesUtil.encryptWithTimestamp(activity.userId));
        try {
            String json = HttpClient2.post("https://m.chat.example/ChatManage/RevokeChatMessage", values, null);
            Logger.log("RevokeChatMessage result : " + json);
            RevokeChatMessage result = new com.google.gson.Gson().fromJson(json, RevokeChatMessage.class);
            // Gson yields null for an empty body instead of throwing, so that case is turned into
            // an IOException to reach the network-error path.
            if (result == null) throw new IOException("empty response");
            if ("1".equals(result.getRtnCode())) {
                activity.handler.post(new RevokeSuccessRunnable(RevokeMessageRequest.this));
            } else {
                activity.handler.post(new RevokeFailedRunnable(RevokeMessageRequest.this, result));
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
            activity.handler.post(new RevokeNetErrorRunnable(RevokeMessageRequest.this));
        }
    }
}
