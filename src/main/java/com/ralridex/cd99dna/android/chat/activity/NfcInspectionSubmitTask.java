/*
 * Submits an NFC patrol check-in. It reads the card's ICSN from Mifare blocks through the
 * activity's nfcReader, then posts it to the NfcInspection endpoint with the user id, type, device
 * id, a DesUtil key and the last GPS fix. A RtnCode of "1" records the patrol locally and opens
 * InspectionResultRightActivity with the parsed InspectionInfo. A code of "0", a bad reply or a
 * failure is posted to handler8 as code 2, 4 or 5.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.InspectionInfo;
import com.ralridex.cd99dna.android.chy.entity.Template;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NfcInspectionSubmitTask implements Runnable {
    final InspectionActivity activity;
    final Intent intent;

    NfcInspectionSubmitTask(InspectionActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.icsn = this.activity.nfcReader.readMifareBlock(this.intent, 5, "YOUR_KEY_A", "YOUR_KEY_B", "ff078069", false);
        // The block 58 value is used only in the fallback test below.
        String icsn2 = this.activity.nfcReader.readMifareBlock(this.intent, 58, "YOUR_KEY_A", "YOUR_KEY_B", "ff078069", false);
        String cardSuffixFull = this.activity.nfcReader.readTagId(this.intent);
        // Blank or unreadable block 5: rebuild the ICSN from block 56 and the card suffix
        if (this.activity.icsn.equals("00000000000000000000000000000000") || icsn2.equals("00000000000000000000000000000000") && this.activity.icsn.equals("-1")) {
            this.activity.icsn = this.activity.nfcReader.readMifareBlock(this.intent, 56, "YOUR_KEY_A", "YOUR_KEY_B", "ff078069", false);
            // The block 56 value is written twice and then followed by the tag id, so "AB" with a
            // tag id of "CD" gives "ABABCD".
            this.activity.icsn = this.activity.icsn + this.activity.icsn + cardSuffixFull;
        }
        Map<String, String> map = new HashMap<>();
        map.put("Icsn", this.activity.icsn);
        map.put("UserId", this.activity.userId);
        map.put("Type", this.activity.sentinelValue);
        map.put("PhoneCode", this.activity.deviceId);
        map.put("osv", "android " + Build.VERSION.SDK_INT);
        map.put("key", DesUtil.encryptWithTimestamp(this.activity.userId));
        if (InspectionActivity.lastLocation != null) {
            Log.d("MainActivity", "submit coordinates = " + this.activity.locationString + " height = " + InspectionActivity.lastLocation.getAltitude());
            // Built as longitude,latitude-altitude: a fix at longitude 116.4, latitude 39.9 and
            // altitude 50.0 yields "116.4,39.9-50.0". The log line above prints the value held
            // before this assignment.
            this.activity.locationString = InspectionActivity.lastLocation.getLongitude() + "," + InspectionActivity.lastLocation.getLatitude() + "-" + InspectionActivity.lastLocation.getAltitude();
            map.put("GPS", this.activity.locationString);
        } else {
            // When there is no fix yet, GPS is sent as an empty string rather than left out.
            map.put("GPS", "");
        }
        try {
            String result = HttpClient2.post("http://m.tagservice.example/PhoneWebAPI/NfcInspection", map, null);
            JSONObject json = new JSONObject(result);
            Log.d("MainActivity", "result = " + result);
            String code = json.getString("RtnCode");
            if ("1".equals(code)) {
                // On success the dialogs are closed and the result screen is started directly from
                // this task, not through handler8.
                this.activity.dismissDialogs();
                this.activity.insertPatrolRecord(json.getString("PatrolPointName"), json.getString("PlanTime"), json.getString("ActualTime"));
                this.activity.closeDatabase();
                InspectionInfo inspection = new InspectionInfo();
                inspection.setPatrolUserName(json.getString("PatrolUserName"));
                inspection.setPatrolPointName(json.getString("PatrolPointName"));
                inspection.setActualTime(json.getString("ActualTime"));
                inspection.setPlanTime(json.getString("PlanTime"));
                // Each InspectionR1 entry becomes a Template holding its Remark and content; an
                // empty array gives an empty list.
                JSONArray templates = json.getJSONArray("InspectionR1");
                List<Template> list = new ArrayList<>();
                for (int i = 0; i < templates.length(); i++) {
                    Template template = new Template();
                    template.setRemark(templates.getJSONObject(i).getString("Remark"));
                    template.setContent(templates.getJSONObject(i).getString("content"));
                    list.add(template);
                }
                inspection.setInspectionR1(list);
                Intent resultIntent = new Intent(this.activity, InspectionResultRightActivity.class);
                resultIntent.putExtra("InspectionInfo", inspection);
                // The reply's Guid is kept in gpsInfo and passed on as GuidKey, together with the
                // coordinates string sent above.
                this.activity.gpsInfo = json.getString("Guid");
                resultIntent.putExtra("GuidKey", this.activity.gpsInfo);
                resultIntent.putExtra("coordinates", this.activity.locationString);
                this.activity.startActivity(resultIntent);
            } else if ("0".equals(code)) {
                this.activity.pendingUserId = json.getString("RtnMsg");
                Message msg = this.activity.handler8.obtainMessage();
                msg.what = 2;
                this.activity.handler8.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg2 = this.activity.handler8.obtainMessage();
            msg2.what = 4;
            this.activity.handler8.sendMessage(msg2);
        } catch (Exception e2) {
            e2.printStackTrace();
            Message msg3 = this.activity.handler8.obtainMessage();
            msg3.what = 5;
            this.activity.savePatrolInfo();
            this.activity.handler8.sendMessage(msg3);
        }
    }
}
