/*
 * Sends the scanned barcode's format and contents, read from CaptureforRepairCardActivity, to the
 * QR code service from a worker thread. The reply's ActionContent goes back through the activity's
 * mainHandler, and the reply's ActionCode chooses the message type. barcodeFormat and
 * displayContents must be filled before the task runs, because they are read only once, when the
 * form is built.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 二维码请求任务2
 */
class RepairCardQrCodeRequestTask implements Runnable {
    /**
     * Sends the scanned code's type and contents to the QR service. ActionCode 1 maps to what 5, 2
     * to what 6 and anything else to what 7. Each message carries ActionContent.
     */
    final CaptureforRepairCardActivity activity;
    RepairCardQrCodeRequestTask(CaptureforRepairCardActivity a) { activity = a; }

    @Override
    public void run() {
        // A new Message is built here rather than obtained from the handler; sendMessage binds it
        // to mainHandler.
        Message msg = new Message();
        String result = null;
        try {
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("TYPE", activity.barcodeFormat);
            map2.put("INFO", activity.displayContents);
            map2.put("osv", "android " + Build.VERSION.SDK_INT);
            // The key is built from "0" rather than a user id.
            map2.put("key", DesUtil.encryptWithTimestamp("0"));
            // The post blocks until the server replies, so run() must not be called on the UI
            // thread.
            result = HttpClient2.post("http://m.qrservice.example/PhoneWebAPI/PhoneQrCode", map2, null);
            // A reply that is not JSON, or that lacks ActionCode or ActionContent, throws here or
            // below and is only printed, so the activity receives no message at all.
            JSONObject mainObj2 = new JSONObject(result);
            System.out.println("result = " + result);
            String action = mainObj2.getString("ActionCode");
            // The three branches differ only in the what value; each sends the same ActionContent
            // text as obj.
            if ("1".equals(action)) {
                JSONObject resultMsgObj = mainObj2;
                msg.obj = resultMsgObj.getString("ActionContent");
                msg.what = 5;
                activity.mainHandler.sendMessage(msg);
            } else if ("2".equals(action)) {
                JSONObject resultMsgObj = mainObj2;
                String actionContent = resultMsgObj.getString("ActionContent");
                msg.obj = actionContent;
                System.out.println("actionContent = " + actionContent);
                msg.what = 6;
                activity.mainHandler.sendMessage(msg);
            } else {
                JSONObject resultMsgObj = mainObj2;
                msg.obj = resultMsgObj.getString("ActionContent");
                msg.what = 7;
                activity.mainHandler.sendMessage(msg);
            }
            // The raw reply is logged only after a message has already been sent.
            Log.d("qrdebug", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
