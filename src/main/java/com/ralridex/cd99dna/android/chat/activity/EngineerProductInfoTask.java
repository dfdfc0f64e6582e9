/*
 * Reads a card from the NFC intent, resolves its ICSN and asks GetProductInfo how to proceed for
 * this engineer. The outcome goes to engineerHandler as message 5 (product name stored), 4 (server
 * message stored), 7 (any other code) or 1 (request or parse failure). activity.icsn is set here
 * and later read by the handler when it builds intents.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class EngineerProductInfoTask implements Runnable {
    final EngineerActivity activity;
    final Intent intent;

    EngineerProductInfoTask(EngineerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        String keyHex = "YOUR_KEY_HEX";
        String secretHex = "YOUR_SECRET_HEX";
        String tagIdHex = "ff078069";

        // Block 5 supplies the ICSN and block 58 is read only to choose the fallback below. These
        // reads sit outside the try, so a failure here does not become message 1.
        activity.icsn = activity.nfcReader.readMifareBlock(intent, 5, keyHex, secretHex, tagIdHex, false);
        String secondaryIcsn = activity.nfcReader.readMifareBlock(intent, 58, keyHex, secretHex, tagIdHex, false);
        String serial = activity.nfcReader.readTagId(intent);

        // Fallback taken when block 5 equals the 32-zero string, or when block 58 equals it and
        // block 5 came back as "-1".
        if (activity.icsn.equals("00000000000000000000000000000000") ||
                (secondaryIcsn.equals("00000000000000000000000000000000")
                        && activity.icsn.equals("-1"))) {
            activity.icsn = activity.nfcReader.readMifareBlock(intent, 56, keyHex, secretHex, tagIdHex, false);
            // The block 56 value is concatenated twice before the tag serial: block 56 "AB" and
            // serial "CD" give "ABABCD".
            activity.icsn = activity.icsn + activity.icsn + serial;
        }

        // 网络JSON请求产品信息

        Map<String, String> params = new HashMap<String, String>();
        params.put("ICSN", activity.icsn);
        params.put("EngineerID", activity.engineerUid);

        params.put("osv", "android " + Build.VERSION.SDK_INT);
        params.put("key", DesUtil.encryptWithTimestamp(activity.engineerUid));
        System.out.println("engineerUid = " + activity.engineerUid);
        // One Message object serves whichever outcome occurs, and each path sends it exactly once.
        Message msg = new Message();
        try {
            String result = HttpClient2.post("http://m.repair-portal.example/FormRequest/GetProductInfo", params, null);
            System.out.println("返回结果：" + result);

            JSONObject json = new JSONObject(result);
            String CodeStr = json.getString("RtnCode");

            if (CodeStr.equals("2")) {
                JSONObject pr_product = json.getJSONObject("ProductRegist");
                activity.productName = pr_product.getString("ProductName");
                System.out.println("strRequestValue = " + activity.productName);
                msg.what = 5;
                activity.engineerHandler.sendMessage(msg);

            } else if (CodeStr.equals("0")) {
                activity.returnMessage = json.getString("RtnMsg");
                msg.what = 4;
                activity.engineerHandler.sendMessage(msg);
            } else {
                msg.what = 7;
                activity.engineerHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from the request or the JSON parsing all map to message 1.
            msg.what = 1;
            activity.engineerHandler.sendMessage(msg);
            System.out.println("网络问题");
        }

    }
}
