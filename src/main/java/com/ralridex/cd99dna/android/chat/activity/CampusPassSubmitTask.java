/*
 * Reads a campus card from an NFC intent, posts the card value with user, device, OS and location
 * data to the activity's menuUrl, and turns the JSON reply into the next step. The card read, the
 * request and the parsing all happen inside run. Results reach the UI only as activity.handler2
 * messages, or by starting ShowListActivity directly. The task writes cardInfo, locationText and
 * isReadingCard on the shared activity, so those fields change while it runs.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.ActionResult;
import com.ralridex.cd99dna.android.chy.entity.GetSecondMenu;
import com.ralridex.cd99dna.android.chy.entity.ShowList;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CampusPassSubmitTask implements java.lang.Runnable{

     final CampusPassActivity activity;
     final Intent intent;
    /**
     * Keeps the NFC intent from construction, so run reads the same tag that triggered the submit.
     */
    CampusPassSubmitTask(
             CampusPassActivity activity, Intent intent ){
        this.activity=activity;
        this.intent=intent;
    }

    @Override
    public void run() {
        // 卡号
        activity.cardInfo = activity.nfcReader.readMifareBlock(intent, 5,
                "KEY_A_PLACEHOLDER", "KEY_B_PLACEHOLDER", "ff078069", false);
        // Block 58 is read only to choose the fallback below; its value is never sent.
        String ext = activity.nfcReader.readMifareBlock(intent, 58,
                "KEY_A_PLACEHOLDER", "KEY_B_PLACEHOLDER", "ff078069", false);
        // The tag id is used only when one of the fallbacks below rebuilds the card value from
        // block 56.
        String snid = activity.nfcReader.readTagId(intent);
        // 卡号为空或读取失败时改用第56块数据加序列号
        if (activity.cardInfo.equals("00000000000000000000000000000000")) {
            activity.cardInfo = activity.nfcReader.readMifareBlock(intent, 56,
                    "KEY_A_PLACEHOLDER", "KEY_B_PLACEHOLDER", "ff078069", false);;
            activity.cardInfo += activity.cardInfo + snid;
        } else if (ext.equals("00000000000000000000000000000000")) {
            if (activity.cardInfo.equals("-1")) {
                activity.cardInfo = activity.nfcReader.readMifareBlock(intent, 56,
                        "KEY_A_PLACEHOLDER", "KEY_B_PLACEHOLDER", "ff078069", false);;
                activity.cardInfo += activity.cardInfo + snid;
            }
        }

        Log.d("MainActivity", "icsn = " + activity.cardInfo);
        Map params = new HashMap();
        params.put("MenuId", activity.menuId);
        params.put("DNA", activity.cardInfo);
        params.put("UserID", activity.userId);
        //权限设备号
        params.put("BodyNum", activity.deviceId);
        params.put("osv", "android " + Build.VERSION.SDK_INT);
        // The key parameter is computed from userId by DesUtil.encryptWithTimestamp each time a
        // request is built.
        params.put("key", DesUtil.encryptWithTimestamp(activity.userId));

        // 校园卡记录GPS信息
        if (activity.lastLocation != null) {
            // Format is longitude,latitude-altitude, e.g. 116.3,39.9-50.0; the same string is also
            // kept in activity.locationText.
            activity.locationText = activity.lastLocation.getLongitude() + ","
                    + activity.lastLocation.getLatitude() + "-"
                    + activity.lastLocation.getAltitude();
            params.put("GPS", activity.locationText);
            Log.d("MainActivity", "submit coordinates = " + activity.locationText);
        } else {
            // With no fix yet, the GPS key is still sent, as an empty string.
            params.put("GPS", "");
        }

        try {
            // post returns the response body that is parsed below; any exception from the request
            // or from JSON parsing lands in the catch and is reported as a failure.
            String result = HttpClient2
                    .post(activity.menuUrl, params, null);
            Log.d("MainActivity", activity.menuId + " " + activity.userId + " "
                    + activity.cardInfo + " " + activity.deviceId);
            Log.d("MainActivity", "result = " + result);
            JSONObject obj = new JSONObject(result);
            // getString throws if ShowType is missing, so that case reports what = 0 (failure),
            // not what = 2 (unknown type).
            String ShowType = obj.getString("ShowType");
            // Type "1" means a submenu: the card-reading flag is cleared, and each ShowList entry
            // becomes a ShowList object passed on to ShowListActivity.
            if ("1".equals(ShowType)) {
                // 校园卡支付状态
                activity.isReadingCard = false;
                // 更多功能
                JSONArray jsonArray = obj.getJSONArray("ShowList");
                GetSecondMenu getSecondMenu = new GetSecondMenu();
                List<ShowList> list = new ArrayList<>();
                // Every entry must have all six keys; one missing key aborts the loop and sends
                // what = 0 instead of opening the list.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    ShowList showList = new ShowList();
                    showList.setActionType(jsonArray.getJSONObject(i).getString(
                            "ActionType"));
                    showList.setActionUrl(jsonArray.getJSONObject(i).getString(
                            "ActionUrl"));
                    showList.setImg(jsonArray.getJSONObject(i).getString("Img"));
                    showList.setMenuId(jsonArray.getJSONObject(i).getString(
                            "MenuId"));
                    showList.setMenuName(jsonArray.getJSONObject(i).getString(
                            "MenuName"));
                    showList.setSeqNo(jsonArray.getJSONObject(i).getString(
                            "SeqNo"));
                    list.add(showList);
                }
                getSecondMenu.setList(list);
                Intent i = new Intent(activity, ShowListActivity.class);
                // Passing GetSecondMenu through putExtra requires it to be Serializable or
                // Parcelable.
                i.putExtra("GetSecondMenu", getSecondMenu);
                activity.startActivity(i);
            } else if ("0".equals(ShowType)) {
                // 普通返回结果
                JSONObject jsonObject = obj.getJSONObject("ActionResult");
                ActionResult actionResult = new ActionResult();
                actionResult.setResultNumber(jsonObject
                        .getString("ResultNumber"));
                actionResult.setResultMessage(jsonObject
                        .getString("ResultMessage"));
                actionResult.setActionMessage(jsonObject
                        .getString("ActionMessage"));
                actionResult
                        .setActionType(jsonObject.getString("ActionType"));
                actionResult.setMusicType(jsonObject.getString("MusicType"));

                // Type "0" results go to handler2 as what = 1 with the ActionResult in obj;
                // isReadingCard is left unchanged on this path.
                Message msg = activity.handler2.obtainMessage();
                msg.what = 1;
                msg.obj = actionResult;
                activity.handler2.sendMessage(msg);
            } else {
                // ShowType其他,做出错处理
                Message msg = activity.handler2.obtainMessage();
                // what = 2 carries no obj; the handler gets only the code for an unrecognised
                // ShowType.
                msg.what = 2;
                activity.handler2.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // what = 0 signals a network or parse failure; the stack trace is printed, but no
            // detail is passed to handler2.
            Message msg = activity.handler2.obtainMessage();
            msg.what = 0;
            activity.handler2.sendMessage(msg);
        }
    }
}
