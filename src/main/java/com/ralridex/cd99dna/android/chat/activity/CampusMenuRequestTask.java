/*
 * Posts a scanned campus code with the user, device and location details to the activity's
 * secondMenuUrl, then acts on the ShowType in the JSON reply. ShowType "1" builds a second-level
 * menu and opens ShowListActivity in place of the scanner. "0" sends message 2 carrying an
 * ActionResult, and any other value sends message 3. A failure at any step sends message 4. Every
 * path except "1" schedules a preview restart 3 seconds later, so scanning resumes after the
 * result is shown. Codes 2, 3 and 4 match the cases CampusResultHandler handles.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.entity.ActionResult;
import com.ralridex.cd99dna.android.chy.entity.GetSecondMenu;
import com.ralridex.cd99dna.android.chy.entity.ShowList;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CampusMenuRequestTask implements Runnable {

    final CaptureforCampusActivity activity;

    CampusMenuRequestTask(CaptureforCampusActivity host) {
        activity = host;
    }

    public void run() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("MenuId", activity.menuId);
        paramsMap.put("DNA", activity.scanResult);
        paramsMap.put("UserID", activity.userId);
        // The device id and last location are static fields on CampusPassActivity, read here at
        // the moment the request is built.
        paramsMap.put("BodyNum", CampusPassActivity.deviceId);
        paramsMap.put("osv", "android " + android.os.Build.VERSION.SDK_INT);
        // The key is derived from the user id by DesUtil.encryptWithTimestamp, so it changes with
        // each request.
        paramsMap.put("key", DesUtil.encryptWithTimestamp(activity.userId));
        String gpsParam = null;
        if (CampusPassActivity.lastLocation != null) {
            // Formats the location as "longitude,latitude-altitude"; for example 104.06, 30.67 and
            // 500.0 give "104.06,30.67-500.0".
            gpsParam = (CampusPassActivity.lastLocation.getLongitude()
                    + ","
                    + CampusPassActivity.lastLocation.getLatitude()
                    + "-" + CampusPassActivity.lastLocation.getAltitude());
            paramsMap.put("GPS", gpsParam);
            Log.d("MainActivity", "submit coordinates = " + gpsParam);
        } else {
            // An empty value keeps the GPS key present even when no location is known.
            paramsMap.put("GPS", "");
        }
        Log.d("MainActivity",
                activity.menuId + "-" + activity.scanResult + "-" + activity.userId + "-"
                        + CampusPassActivity.deviceId + "-"
                        + gpsParam);
        String result;
        try {
            result = HttpClient2.post(activity.secondMenuUrl,
                    paramsMap, null);
            Log.d("MainActivity", "result = " + result);
            JSONObject jsonData = new JSONObject(result);
            // getString throws if ShowType is missing, which sends the flow to the catch block and
            // message 4.
            String showType = jsonData.getString("ShowType");
            if ("1".equals(showType)) {// 进入二级菜单
                JSONArray showList = jsonData.getJSONArray("ShowList");
                GetSecondMenu secondMenu = new GetSecondMenu();
                List<ShowList> forShowList = new ArrayList<ShowList>();
                // Every entry must carry all six keys; one missing key aborts the whole parse into
                // the catch block, and no menu is opened.
                for (int i = 0; i < showList.length(); i++) {
                    ShowList showListEntity = new ShowList();
                    showListEntity.setActionType(showList.getJSONObject(i)
                            .getString("ActionType"));
                    showListEntity.setActionUrl(showList.getJSONObject(i)
                            .getString("ActionUrl"));
                    showListEntity.setImg(showList.getJSONObject(i).getString(
                            "Img"));
                    showListEntity.setMenuId(showList.getJSONObject(i)
                            .getString("MenuId"));
                    showListEntity.setMenuName(showList.getJSONObject(i)
                            .getString("MenuName"));
                    showListEntity.setSeqNo(showList.getJSONObject(i)
                            .getString("SeqNo"));
                    forShowList.add(showListEntity);
                }
                secondMenu.setList(forShowList);
                Intent it = new Intent(activity, ShowListActivity.class);
                // This putExtra overload needs GetSecondMenu to be Serializable or Parcelable.
                it.putExtra("GetSecondMenu", secondMenu);
                activity.startActivity(it);
                // Finishing here removes the scanner from the back stack, so Back from the menu
                // list does not return to it.
                activity.finish();
            } else if ("0".equals(showType)) {
                JSONObject actionResultArray = jsonData
                        .getJSONObject("ActionResult");
                ActionResult actionResultObj = new ActionResult();
                // All five fields are required; a missing one goes to the catch block, so message
                // 2 is never sent with a partly filled result.
                actionResultObj.setResultNumber(actionResultArray
                        .getString("ResultNumber"));
                actionResultObj.setResultMessage(actionResultArray
                        .getString("ResultMessage"));
                actionResultObj.setActionMessage(actionResultArray
                        .getString("ActionMessage"));
                actionResultObj.setActionType(actionResultArray
                        .getString("ActionType"));
                actionResultObj.setMusicType(actionResultArray
                        .getString("MusicType"));
                Message msg = activity.handler.obtainMessage();
                msg.what = 2;
                msg.obj = actionResultObj;
                // The restart is queued 3 seconds ahead while message 2 is handled at once, so the
                // result appears first and the preview comes back afterwards.
                activity.handler.postDelayed(new ActionResultDelayTask(this), 3000);
                activity.handler.sendMessage(msg);
            } else {
                Message msg = activity.handler.obtainMessage();
                msg.what = 3;
                // A ShowType other than "0" or "1" gets the same 3-second restart, paired with
                // message 3.
                activity.handler.postDelayed(new InvalidResultDelayTask(this), 3000);
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("MainActivity", "post error");
            // Any exception (network, JSON parsing or a missing key) lands here, sends message 4
            // and restarts the preview 3 seconds later.
            Message msg = activity.handler.obtainMessage();
            msg.what = 4;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
            activity.handler.postDelayed(new NetworkErrorDelayTask(this), 3000);
        }
    }
}
