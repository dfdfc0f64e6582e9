package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CardRecordFixedTask implements Runnable {
    final EngineerRepairActivity activity;

    CardRecordFixedTask(EngineerRepairActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        System.out.println("--------------------------- CardRecordFixed ----------------------------");
        Map<String, String> map = new HashMap<>();
        map.put("ICSN", this.activity.icsn);
        map.put("Operator", this.activity.engineerUid);
        map.put("FixMethod", this.activity.faultText);
        map.put("osv", "android " + Build.VERSION.SDK_INT);
        Message msg = new Message();
        try {
            String result = HttpClient2.post("http://m.tagservice.example/FormRequest/CardRecordFixed", map, null);
            System.out.println("返回结果：" + result);
            // pendingText is written before the message is sent, so the handler can read it as
            // soon as it sees what 4.
            JSONObject json = new JSONObject(result);
            this.activity.pendingText = json.getString("RtnMsg");
            msg.what = 4;
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 1;
            this.activity.handler.sendMessage(msg);
            System.out.println("网络问题");
        }
    }
}
