/*
 * Background task that sends the scanned code's format and text to the server as TYPE and INFO and
 * parses the JSON reply. It forwards ActionContent to the activity's uiHandler, with the message
 * code set by ActionCode: 1 gives what 5, 2 gives what 6, and anything else gives what 7.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CaptureQrCodeRequestTask implements Runnable {

    final CaptureActivity activity;

    CaptureQrCodeRequestTask(CaptureActivity host) {
        activity = host;
    }

    @Override
    public void run() {
        // 向服务器端发送二维码信息
        Message msg = new Message();
        String url = "http://m.scanapp.example/PhoneWebAPI/PhoneQrCode";
        JSONObject jsonObj;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("TYPE", ((CaptureActivity) activity).resultFormat);
            paramsMap.put("INFO", ((CaptureActivity) activity).displayContents);
            // Blocking network call; it must run off the main thread, where Android forbids
            // network access.
            String result = HttpClient2.post(url, paramsMap, null);
            // A reply that is not JSON, or that lacks ActionCode or ActionContent, throws here or
            // just below; the catch only prints the error, and no message reaches uiHandler.
            jsonObj = new JSONObject(result);
            System.out.println("result = " + result);
            String dcRtnCode = jsonObj.getString("ActionCode");
            if ("1".equals(dcRtnCode)) {
                msg.obj = jsonObj.getString("ActionContent");
                msg.what = 5;
                ((CaptureActivity) activity).uiHandler.sendMessage(msg);// 服务器端返回的提示信息
            } else if ("2".equals(dcRtnCode)) {
                String actionContent = jsonObj.getString("ActionContent");
                msg.obj = actionContent;
                System.out.println("actionContent = " + actionContent);
                msg.what = 6;
                ((CaptureActivity) activity).uiHandler.sendMessage(msg);
            } else {
                msg.obj = jsonObj.getString("ActionContent");
                msg.what = 7;
                ((CaptureActivity) activity).uiHandler.sendMessage(msg);// 服务器端返回的提示信息
            }
            // Logged only after a message was sent, so a failed parse leaves no entry under the
            // qrcode tag.
            Log.d("qrcode", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
