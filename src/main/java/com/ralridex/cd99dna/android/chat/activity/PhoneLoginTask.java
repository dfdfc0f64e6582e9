/*
 * Logs in over HTTP on a background thread and reports the outcome to the activity's uhfHandler by
 * message code. It sends 4 with extraParams[1] as obj on success, 3 when RtnCode is not "1", and 0
 * on any exception. On success it saves the reply and credentials to preferences. It then sets
 * userId, menuId, nfcFlag, lastUrl2 and pageTitle on the activity before sending the message, so
 * the handler finds the new state.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PhoneLoginTask implements Runnable {

    final IntelligentControlWebViewClient parent;
    final String password;
    final String menuId;
    final String nfc;
    final String log;

    PhoneLoginTask(IntelligentControlWebViewClient parent, String password, String menuId, String nfc, String log) {
        this.parent = parent;
        this.password = password;
        this.menuId = menuId;
        this.nfc = nfc;
        this.log = log;
    }

    @Override
    public void run() {
        // 手机登录
        String address = "http://m.apphost.example/PhoneWebAPI/PhoneLogin";
        Map<String, String> readyParms = new HashMap<>();

        // The phone name sent is the activity's lastError value, and the key below encrypts that
        // same value with a timestamp.
        readyParms.put("PhoneName", parent.activity.lastError);
        readyParms.put("PhonePassWord", password);
        readyParms.put("PhoneCode", parent.activity.imei2);
        readyParms.put("osv", "android " + Build.VERSION.SDK_INT);
        readyParms.put("key", DesUtil.encryptWithTimestamp(parent.activity.lastError));
        try {
            String result = HttpClient2.post(address, readyParms, null);
            JSONObject jsonObject = new JSONObject(result);
            // getString throws if RtnCode is missing, so a malformed reply takes the exception
            // path (code 0) rather than the failure path (code 3).
            String rtnCode = jsonObject.getString("RtnCode");
            if ("1".equals(rtnCode)) {

                // lastError is replaced by the server's UserId, and that value, not the name sent,
                // is what gets saved as userName and copied to userId.
                parent.activity.lastError = jsonObject.getString("UserId");

                parent.activity.prefsEditor.putString("jsonTemp", result);
                parent.activity.prefsEditor.putString("userName", parent.activity.lastError);
                parent.activity.prefsEditor.putString("passWord", password);
                parent.activity.prefsEditor.putBoolean("isLogin", true);
                parent.activity.prefsEditor.commit();

                parent.activity.userId = parent.activity.lastError;

                parent.activity.menuId = menuId;

                parent.activity.nfcFlag = nfc;
                parent.activity.lastUrl2 = log;

                // 重新解析URL参数
                Map<String, String> params = UrlParamUtil.parseQueryMap(parent.activity.extraParams[1]);
                // 如果URL中含有title参数，则赋给pageTitle
                if (!TextUtils.isEmpty(params.get("title"))) {
                    // Only a non-empty title replaces pageTitle; otherwise the earlier value
                    // stays. A decoding error jumps to the catch and sends code 0 even though the
                    // login data is already saved.
                    parent.activity.pageTitle = java.net.URLDecoder.decode(params.get("title"), "utf-8");
                }
                Logger.info("Title = " + parent.activity.pageTitle);

                Message message = parent.activity.uhfHandler.obtainMessage();
                message.obj = parent.activity.extraParams[1];
                message.what = 4;
                parent.activity.uhfHandler.sendMessage(message);

            } else {
                Message message = parent.activity.uhfHandler.obtainMessage();
                message.what = 3;
                parent.activity.uhfHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = parent.activity.uhfHandler.obtainMessage();
            message.what = 0;
            parent.activity.uhfHandler.sendMessage(message);
        }

    }

}
