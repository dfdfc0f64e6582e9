/*
 * Posts the activity's ICSN, engineer id, OS level and a key to GetProductInfo and routes the
 * reply to activity.handler. RtnCode "1" parses the reply and sends 2, "3" parses it and sends 3
 * with RtnMsg as obj, and a failure sends 1.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class EngineerRepairProductTask implements Runnable {
    final EngineerRepairActivity activity;

    EngineerRepairProductTask(EngineerRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // 获得设备数据
        // 网络JSON请求
        Map<String, String> params = new HashMap<String, String>();
        params.put("ICSN", activity.icsn);
        params.put("EngineerID", activity.engineerUid);
        params.put("osv", "android " + Build.VERSION.SDK_INT);
        params.put("key", DesUtil.encryptWithTimestamp(activity.engineerUid));
        Message msg = new Message();
        try {
            String result = HttpClient2.post("http://m.repair-portal.example/FormRequest/GetProductInfo", params, null);
            System.out.println("返回结果：" + result);

            JSONObject json = new JSONObject(result);
            String RtnCode = json.getString("RtnCode");
            // Writing "1".equals(...) avoids a null receiver. Codes other than 1 and 3 send no
            // message, leaving the screen as it is.
            if ("1".equals(RtnCode)) {
                // 解析json
                activity.parseResponse(json);
                msg.what = 2;
                activity.handler.sendMessage(msg);
            } else if ("3".equals(RtnCode)) {
                // 解析json
                activity.parseResponse(json);
                // RtnMsg is read after parseResponse has run, so a missing key still becomes
                // message 1 even though the activity was already updated.
                String rtnMsg = json.getString("RtnMsg");
                msg.obj = rtnMsg;
                msg.what = 3;
                activity.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Request and JSON failures both map to message 1, which closes the screen.
            msg.what = 1;
            activity.handler.sendMessage(msg);
            System.out.println("网络问题");
        }
    }
}
