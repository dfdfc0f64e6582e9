/*
 * Sends a form login with UserID and Password on a worker thread and reports to applyHandler. It
 * posts code 9 on RtnCode "1", code 7 on any other RtnCode, and code 1 on any exception, including
 * a malformed reply. It differs from UserLoginTask only in the success code: MainHandler answers 9
 * by hiding the login form instead of opening EngineerActivity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserLoginCheckTask implements Runnable {
    final SettingsActivity activity;
    final String userId;
    final String password;

    UserLoginCheckTask(SettingsActivity activity, String userId, String password) {
        this.activity = activity;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void run() {
        Map<String, String> paramsStore = new HashMap<String, String>();
        paramsStore.put("UserID", userId);
        paramsStore.put("Password", password);
        Message msg = new Message();

        try {
            String resultStore = HttpClient2.post(
                    "http://m.service.example/FormRequest/Login", paramsStore, null);
            System.out.println("返回结果：" + resultStore);
            JSONObject jsonStore = new JSONObject(resultStore);
            if ("1".equals(jsonStore.getString("RtnCode"))) {

                // savedText and the parsed engineer are set before the message is sent, so the
                // receiver of code 9 already sees them.
                activity.savedText = userId;
                activity.parseEngineer(jsonStore);

                msg.what = 9;
                activity.applyHandler.sendMessage(msg);
            } else {
                //login failed
                msg.what = 7;
                activity.applyHandler.sendMessage(msg);
            }
        } catch (Exception e) {

            // A null reply, a missing RtnCode or a network failure all end here with code 1, which
            // MainHandler answers by making applyRepairLayout clickable again.
            msg.what = 1;
            activity.applyHandler.sendMessage(msg);
            System.out.println("网络问题");
            e.printStackTrace();
        }
    }
}
