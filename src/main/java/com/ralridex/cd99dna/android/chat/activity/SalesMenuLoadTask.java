/*
 * Posts the scanned code, with menu, user and device data, to the second-menu endpoint and
 * branches on ShowType in the reply. "1" builds a GetSecondMenu from ShowList, opens
 * ShowListActivity and finishes the scanner. "0" turns the nested ActionResult into an object and
 * sends it to mainHandler as message 2. Any other ShowType sends message 3 and any exception sends
 * message 4, and both schedule a preview restart one second later. The post is a blocking network
 * call.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.ActionResult;
import com.ralridex.cd99dna.android.chy.entity.GetSecondMenu;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多级菜单加载任务
 */
class SalesMenuLoadTask implements Runnable {
    final CaptureforSalesActivity activity;
    SalesMenuLoadTask(CaptureforSalesActivity a) { activity = a; }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("MenuId", ((CaptureforSalesActivity)activity).menuId);
        map.put("DNA", ((CaptureforSalesActivity)activity).scanData);
        map.put("UserID", ((CaptureforSalesActivity)activity).userId);
        map.put("BodyNum", ((CaptureforSalesActivity)activity).imei);
        map.put("osv", "android " + Build.VERSION.SDK_INT);
        // The key is built by DesUtil from the user ID with a timestamp.
        map.put("key", DesUtil.encryptWithTimestamp(((CaptureforSalesActivity)activity).userId));

        String gps = null;
        // GPS here is longitude,latitude-altitude, the reverse of the inspection task's order, for
        // example 114.3,30.5-20.0. Without a fix from SalesPromotionActivity it is an empty
        // string.
        if (SalesPromotionActivity.lastLocation != null) {
            gps = SalesPromotionActivity.lastLocation.getLongitude() + "," + SalesPromotionActivity.lastLocation.getLatitude() + "-" + SalesPromotionActivity.lastLocation.getAltitude();
            map.put("GPS", gps);
            Log.d("MainActivity", "submit coordinates = " + gps);
        } else {
            map.put("GPS", "");
        }

        Log.d("MainActivity", ((CaptureforSalesActivity)activity).menuId + " - " + ((CaptureforSalesActivity)activity).scanData + " - " + ((CaptureforSalesActivity)activity).userId + " - " + ((CaptureforSalesActivity)activity).imei + " - " +
        		gps);
        try {
            String result = HttpClient2.post(activity.secondMenuUrl, map, null);
            Log.d("MainActivity", "result = " + result);
            JSONObject mainObj = new JSONObject(result);
            // A missing ShowType throws here and takes the catch path with message 4.
            String showType = mainObj.getString("ShowType");
            if ("1".equals(showType)) {
                JSONObject resultMsgObj = mainObj;
                JSONArray jsonArray2 = resultMsgObj.getJSONArray("ShowList");
                GetSecondMenu getSecondMenu = new GetSecondMenu();
                List<com.ralridex.cd99dna.android.chy.entity.ShowList> showList = new ArrayList<com.ralridex.cd99dna.android.chy.entity.ShowList>();
                // Each entry must have all six keys. One missing key aborts the whole menu into
                // the catch path, so a partial menu is never opened.
                for (int i = 0; i < jsonArray2.length(); i++) {
                    com.ralridex.cd99dna.android.chy.entity.ShowList list = new com.ralridex.cd99dna.android.chy.entity.ShowList();
                    list.setActionType(jsonArray2.getJSONObject(i).getString("ActionType"));
                    list.setActionUrl(jsonArray2.getJSONObject(i).getString("ActionUrl"));
                    list.setImg(jsonArray2.getJSONObject(i).getString("Img"));
                    list.setMenuId(jsonArray2.getJSONObject(i).getString("MenuId"));
                    list.setMenuName(jsonArray2.getJSONObject(i).getString("MenuName"));
                    list.setSeqNo(jsonArray2.getJSONObject(i).getString("SeqNo"));
                    showList.add(list);
                }
                getSecondMenu.setList(showList);
                Intent intent = new Intent(activity, ShowListActivity.class);
                intent.putExtra("GetSecondMenu", getSecondMenu);
                activity.startActivity(intent);
                activity.finish();
            } else if ("0".equals(showType)) {
                JSONObject resultMsgObj = mainObj.getJSONObject("ActionResult");
                ActionResult actionResult = new ActionResult();
                actionResult.setResultNumber(resultMsgObj.getString("ResultNumber"));
                actionResult.setResultMessage(resultMsgObj.getString("ResultMessage"));
                String actionMessage = resultMsgObj.getString("ActionMessage");
                // ActionMessage arrives URL-encoded. Decoding it as UTF-8 turns, for example, %2F
                // into / and + into a space.
                actionMessage = URLDecoder.decode(actionMessage, "utf-8");
                actionResult.setActionMessage(actionMessage);
                Log.d("MainActivity", "ActionMessage = " + actionMessage);
                actionResult.setActionType(resultMsgObj.getString("ActionType"));
                actionResult.setMusicType(resultMsgObj.getString("MusicType"));
                Message m = activity.mainHandler.obtainMessage();
                m.what = 2;
                m.obj = actionResult;
                activity.mainHandler.sendMessage(m);
            } else {
                // Message 3 is sent at once and the restart 1000 ms later, so the toast comes
                // before the preview resumes.
                Message m = activity.mainHandler.obtainMessage();
                m.what = 3;
                activity.mainHandler.postDelayed(new SalesMenuRetryTask(SalesMenuLoadTask.this), 1000);
                activity.mainHandler.sendMessage(m);
            }
        } catch (Exception e) {
            // Network, JSON and decoding failures all end here.
            Log.d("MainActivity", "post error");
            Message m = activity.mainHandler.obtainMessage();
            m.what = 4;
            activity.mainHandler.sendMessage(m);
            e.printStackTrace();
            // As with an unknown ShowType, the preview restarts one second after the error toast.
            activity.mainHandler.postDelayed(new SalesMenuErrorRetryTask(this), 1000);
        }
    }
}
