/*
 * Fetches the repair-card record for a scanned code in the background and hands the data back to
 * RepairActivity. It builds a form with the scanned ID, the OS version and a DES key, then posts
 * it. It copies customer, address and fault description from the first CardRecordList entry into
 * the activity's fields and signals code 5 through the activity handler. Any failure, including an
 * empty list or a missing field, signals code 1 instead.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CardInfoLoader implements Runnable

{

    final RepairActivity activity;



    CardInfoLoader(RepairActivity pActivity) {

        activity = pActivity;

        // Both the success and the failure branch send this one Message object, so each loader
        // instance is built for a single run.
        message = new Message();

    }



    Message message ;

    @Override
    public void run() {

        Map<String, String> params = new HashMap<String, String>();



        try {

            System.out.println(this.getClass().getSimpleName() + " TwoBarcodeId = " + activity.twoBarcodeId);

            params.put("ICSN", activity.twoBarcodeId);

            String osv= "android " +Build.VERSION.SDK_INT;

            params.put("osv", osv);

            // Engineers sign the key with their own uid and also send it as EngineerID. Other
            // users sign "0" and send an empty EngineerID.
            if (activity.isEngineer) {

                params.put("key", DesUtil.encryptWithTimestamp(activity.engineerUid));

                params.put("EngineerID", activity.engineerUid);

            } else {

                params.put("key", DesUtil.encryptWithTimestamp("0"));

                params.put("EngineerID", "");

            }



            String result = HttpClient2.post("http://m.vendor.example/FormRequest/GetProductInfo", params, null);



            JSONObject json = new JSONObject(result);

            JSONArray photoList = json.getJSONArray("CardRecordList");

            // Only the first record is read. An empty array makes getJSONObject(0) throw, which
            // falls into the catch and reports code 1.
            JSONObject record = photoList.getJSONObject(0);

            System.out.println("FixAddress = " + record.getString("FixAddress"));

            activity.secondaryInfo = record.getString("Customer");

            activity.tertiaryInfo = record.getString("FixAddress");

            activity.extraInfo = record.getString("FaultDesc");



            message.what = 5;

            activity.handler.sendMessage(message);

        } catch (Exception e) {

            e.printStackTrace();

            message.what = 1;

            activity.handler.sendMessage(message);

            System.out.println("网络问题");

        }

    }

}
