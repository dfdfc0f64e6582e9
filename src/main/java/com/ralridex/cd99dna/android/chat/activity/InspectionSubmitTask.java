/*
 * Submits one inspection-point scan for CaptureforInp. It takes the card serial from the scanned
 * URL's "s" parameter and posts it with user, state, device, OS, a timestamped key and optional
 * GPS, then reads RtnCode from the JSON reply. On "1" it saves the patrol record and opens the
 * result screen with the parsed InspectionInfo. On "0" it keeps RtnMsg and sends message 2 to
 * handler4. JSON errors send 4, and other failures save the record and send 5. Results are written
 * into fields of the activity, so those fields hold the values of the last submission.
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

/**
 * 巡检记录提交任务
 */
class InspectionSubmitTask implements Runnable {

    final CaptureforInp activity;
    final String requestUrl;

    InspectionSubmitTask(CaptureforInp a, String u) { activity = a; requestUrl = u; }

    @Override
    public void run() {
        // A URL without an "s" parameter leaves the serial null, and that null is what goes into
        // Icsn.
        Map<String, String> getparamMap = activity.parseQueryParams(requestUrl);
        activity.cardSerial = getparamMap.get("s");

        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("Icsn", activity.cardSerial);
            map.put("UserId", activity.userId);
            map.put("Type", activity.stateFlag);
            map.put("PhoneCode", activity.deviceId);
            map.put("osv", "android " + Build.VERSION.SDK_INT);
            map.put("key", DesUtil.encryptWithTimestamp(activity.userId));

            Log.d("MainActivity", activity.cardSerial + " " + activity.userId + " " + activity.stateFlag + " " + activity.deviceId);

            // The location is the static last fix held by InspectionActivity. GPS is sent as
            // latitude,longitude-altitude, for example 30.5,114.3-20.0, or as an empty string when
            // there is no fix.
            activity.location = InspectionActivity.lastLocation;
            if (activity.location != null) {
                activity.resultText = activity.location.getLatitude() + "," + activity.location.getLongitude() + "-" + activity.location.getAltitude();
                map.put("GPS", activity.resultText);
                Log.d("MainActivity", "CaptureforInp ----> submit coordinates = " + activity.resultText + " height = " + activity.location.getAltitude());
            } else {
                map.put("GPS", "");
            }

            String result = HttpClient2.post(activity.nfcInspectionUrl, map, null);
            JSONObject mainObj = new JSONObject(result);
            Log.d("MainActivity", "result = " + result);

            String rtnCode = mainObj.getString("RtnCode");
            // An RtnCode other than "1" or "0" sends nothing to handler4.
            if ("1".equals(rtnCode)) {
                JSONObject resultMsgObj = mainObj;
                // The dialog is dismissed, the record saved and the databases closed before the
                // rest of the reply is read. A field missing later still throws JSONException
                // after the save and leads to message 4.
                activity.dismissLoadingDialog2();
                activity.savePatrolRecord(resultMsgObj.getString("PatrolPointName"), resultMsgObj.getString("PlanTime"), resultMsgObj.getString("ActualTime"));
                activity.closeDatabases();

                InspectionInfo inspectionInfo = new InspectionInfo();
                inspectionInfo.setPatrolUserName(resultMsgObj.getString("PatrolUserName"));
                inspectionInfo.setPatrolPointName(resultMsgObj.getString("PatrolPointName"));
                inspectionInfo.setActualTime(resultMsgObj.getString("ActualTime"));
                inspectionInfo.setPlanTime(resultMsgObj.getString("PlanTime"));

                // Each InspectionR1 entry becomes a Template. Note the key "content" is
                // lower-case, unlike the other fields.
                JSONArray jsonArray = resultMsgObj.getJSONArray("InspectionR1");
                List<Template> templatesList = new ArrayList<Template>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    Template template = new Template();
                    template.setRemark(jsonArray.getJSONObject(j).getString("Remark"));
                    template.setContent(jsonArray.getJSONObject(j).getString("content"));
                    templatesList.add(template);
                }
                inspectionInfo.setInspectionR1(templatesList);

                Intent intent = new Intent(activity, InspectionResultRightActivity.class);
                intent.putExtra("InspectionInfo", inspectionInfo);
                // Guid is kept on the activity as messageText and also passed as GuidKey.
                activity.messageText = resultMsgObj.getString("Guid");
                intent.putExtra("GuidKey", activity.messageText);
                intent.putExtra("coordinates", activity.resultText);
                activity.startActivity(intent);
            } else if ("0".equals(rtnCode)) {
                JSONObject resultMsgObj = mainObj;
                // Message 2 carries no object, so RtnMsg reaches the activity only through
                // statusText.
                activity.statusText = resultMsgObj.getString("RtnMsg");
                Message m = activity.handler4.obtainMessage();
                m.what = 2;
                activity.handler4.sendMessage(m);
            }
        } catch (JSONException e) {
            Log.d("MainActivity", "JSONException");
            e.printStackTrace();
            Message m = activity.handler4.obtainMessage();
            m.what = 4;
            activity.handler4.sendMessage(m);
        } catch (Exception e) {
            Log.d("MainActivity", "Exception");
            e.printStackTrace();
            Message m = activity.handler4.obtainMessage();
            m.what = 5;
            activity.saveInspectionRecord();
            activity.handler4.sendMessage(m);
        }
    }
}
