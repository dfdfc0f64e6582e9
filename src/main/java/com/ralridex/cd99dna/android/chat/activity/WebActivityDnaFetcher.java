/*
 * Runnable that reads a chip code from a MIFARE tag through activity.nfcHelper and posts it with
 * user, menu, device and OS fields to activity.apiUrl. It reports the outcome to
 * activity.handler13 as a message code. A ResultNumber of "0" fills activity.resultList before
 * code 1 is sent, and "1" stores ResultMessage before code 2. A JSON parse failure sends 4, and
 * any other failure sends 5. It blocks on NFC and HTTP, so it has to run off the main thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WebActivityDnaFetcher implements Runnable {
    final WebActivity activity;
    final Intent intent;

    WebActivityDnaFetcher(WebActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.icsn = activity.nfcHelper.readMifareBlock(intent, 5, "e204a55b749d", "fff22ff03322", "ff078069", false);
        String icsn2 = activity.nfcHelper.readMifareBlock(intent, 58, "e204a55b749d", "fff22ff03322", "ff078069", false);
        String b2 = activity.nfcHelper.readTagId(intent);
        // If block 5 reads as 32 zero characters, or block 58 does and block 5 returned "-1", the
        // code is rebuilt from block 56 and the tag id.
        if (activity.icsn.equals("00000000000000000000000000000000") ||
                (icsn2.equals("00000000000000000000000000000000") && activity.icsn.equals("-1"))) {

            activity.icsn = activity.nfcHelper.readMifareBlock(intent, 56, "e204a55b749d", "fff22ff03322", "ff078069", false);
            // Block 56 is doubled and the tag id appended: block "AB" with id "CD" gives "ABABCD".
            activity.icsn = activity.icsn + activity.icsn + b2;
        }
        Log.d("MainActivity", "icsn = " + activity.icsn);
        Map<String, String> params = new HashMap<String, String>();
        params.put("DNA", activity.icsn);
        params.put("UserId", activity.engineerUid);
        params.put("MenuID", activity.menuItem.getID());
        params.put("UUID", activity.deviceId);
        // osv carries the API level, e.g. "android 30".
        params.put("osv", "android " + Build.VERSION.SDK_INT);

        try {

            String result = HttpClient2.post(activity.apiUrl, params, null);
            JSONObject json = new JSONObject(result);
            Log.d("MainActivity", "result = " + result);

            String ResultNumber = json.getString("ResultNumber");
            // ResultNumber values other than "0" and "1" post no message at all.
            if ("0".equals(ResultNumber)) {
                activity.resultList = new ArrayList<String>();
                activity.resultList.add(json.getString("ResultMessage"));
                activity.resultList.add(json.getString("ActionMessage"));
                String ActionType = json.getString("ActionType");
                activity.resultList.add(ActionType);
                String MusicType = json.getString("MusicType");
                activity.resultList.add(MusicType);

                // resultList is complete before message 1 is posted, in the order ResultMessage,
                // ActionMessage, ActionType, MusicType.
                Message msg = activity.handler13.obtainMessage();
                msg.what = 1;
                activity.handler13.sendMessage(msg);
            } else {
                if ("1".equals(ResultNumber)) {
                    String result2 = json.getString("ResultMessage");
                    activity.unusedValue = result2;
                    Message msg = activity.handler13.obtainMessage();
                    msg.what = 2;
                    activity.handler13.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = activity.handler13.obtainMessage();
            msg.what = 4;
            activity.handler13.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = activity.handler13.obtainMessage();
            msg.what = 5;
            // initNetwork runs on this worker thread before message 5 is posted.
            activity.initNetwork();

            activity.handler13.sendMessage(msg);
        }

    }
}
