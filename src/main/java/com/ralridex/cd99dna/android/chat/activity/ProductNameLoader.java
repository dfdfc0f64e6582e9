/*
 * Looks up the product name for RepairActivity in the background. It prefers twoBarcodeId, falls
 * back to icsn, and posts that id with the OS version. It reads ProductRegist.ProductName from the
 * reply into activity.lastValue and sends code 6; any failure sends code 1.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ProductNameLoader implements Runnable

{

    final RepairActivity activity;



    ProductNameLoader(RepairActivity pActivity) {

        activity = pActivity;

    }



    @Override
    public void run() {

        Message message = new Message();

        Map<String, String> params = new HashMap<String, String>();

        String osv= "android " +Build.VERSION.SDK_INT;

        params.put("osv", osv);

        // When both ids are null no ICSN is sent. This request never carries a key.
        if (activity.twoBarcodeId != null) {



            params.put("ICSN", activity.twoBarcodeId);

        }

        else if (activity.icsn != null) {

            params.put("ICSN", activity.icsn);

        }

        try {

            String result = HttpClient2.post("http://m.vendor.example/FormRequest/GetProductInfo", params, null);

            System.out.println("result = " + result);

            JSONObject json = new JSONObject(result);

            // A missing ProductRegist object or ProductName string throws here and is reported as
            // code 1.
            JSONObject record = json.getJSONObject("ProductRegist");

            activity.lastValue = record.getString("ProductName");



            message.what = 6;

            activity.handler.sendMessage(message);

        } catch (Exception e) {

            e.printStackTrace();

            message.what = 1;

            activity.handler.sendMessage(message);

            System.out.println("网络问题");

        }

    }

}
