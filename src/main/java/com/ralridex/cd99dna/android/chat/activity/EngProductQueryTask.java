/*
 * Looks up a scanned product for an engineer and reports the outcome to the activity's handler3.
 * It takes the "s" query parameter of the scanned text as the product serial, posts it with the
 * engineer id, and reads RtnCode from the JSON reply. RtnCode "2" stores ProductName in
 * activity.menuId and sends 1, "0" sends 3, anything else sends 2, and any exception sends 4.
 * EngResultHandler turns these codes into screens and toasts.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class EngProductQueryTask implements Runnable {

    final CaptureforEngActivity activity;
    final String scanCode;

    EngProductQueryTask(CaptureforEngActivity host, String line) {
        activity = host;
        this.scanCode = line;
    }

    public void run() {
        // If the scanned text has no "s" parameter, scanUrl becomes null and the ICSN value sent
        // is null.
        Map<String, String> map = activity.parseQueryParams(scanCode);
        activity.scanUrl = map.get("s");
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("ICSN", activity.scanUrl);
            paramsMap.put("EngineerID", activity.engineerUid);

            paramsMap.put("osv", "android " + Build.VERSION.SDK_INT);
            // The key is derived from the engineer id with a timestamp, so it differs per request.
            paramsMap.put("key", DesUtil.encryptWithTimestamp(activity.engineerUid));
            String result = HttpClient2.post(
                    "http://m.scanapp.example/FormRequest/GetProductInfo", paramsMap, null);
            System.out.println("result = " + result);
            JSONObject resultArray = new JSONObject(result);
            // A reply without RtnCode throws here and is reported as code 4.
            String dcRtnCode = resultArray.getString("RtnCode");
            Message msg = new Message();
            if (dcRtnCode.equals("2")) {
                // 是维修进入维修页面
                JSONObject getResult = resultArray
                        .getJSONObject("ProductRegist");
                // menuId is written before the message is sent, so the handler reads the product
                // name when it launches RepairActivity.
                activity.menuId = getResult.getString("ProductName");
                msg.what = 1;
                activity.handler3.sendMessage(msg);
            } else if (dcRtnCode.equals("0")) {
                // 该产品不属于本公司保修范围
                msg.what = 3;
                activity.handler3.sendMessage(msg);
            } else {
                // Any RtnCode other than "2" or "0", including unexpected values, is treated as
                // code 2.
                msg.what = 2;
                activity.handler3.sendMessage(msg);
            }
            System.out.println("得到的返回值是：" + result);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("post网络异常");
            Message msg = new Message();
            msg.what = 4;
            activity.handler3.sendMessage(msg);
            activity.handler3.obtainMessage();
        }
    }
}
