/*
 * Background task that runs on an NFC intent. It derives a key from Mifare blocks on the tag and
 * posts that key with menuId, userId, imei3 and the last known location to menuUrl, then acts on
 * the JSON reply. ShowType 1 opens ShowListActivity with the returned menu entries. Other outcomes
 * reach handler11 as what codes 1, 2 or 0, and ResultHandler turns these into page loads, toasts
 * or dialogs.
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MenuQueryRunnable implements Runnable {

	final SalesPromotionActivity activity;
	final Intent intent;
	
	MenuQueryRunnable(SalesPromotionActivity instance, Intent targetIntent) {
		this.activity = instance;
		this.intent = targetIntent;
	}

	@Override
	public void run() {
		// Block 5 is read first as the key; block 58 and the tag id are read only to decide on,
		// and build, the fallback below.
		activity.sessionKey = activity.nfcReader.readMifareBlock(this.intent, 5, "e204a55b749d", "fff22ff03322", "ff078069", false);
		String blockString = activity.nfcReader.readMifareBlock(this.intent, 58, "e204a55b749d", "fff22ff03322", "ff078069", false);
		String remainder = activity.nfcReader.readTagId(this.intent);
		// If block 5 came back as the 32-zero string, or block 58 did while block 5 returned "-1",
		// block 56 is used instead, doubled and followed by the tag id. For block 56 "AB" and id
		// "C1", the key becomes "ABABC1".
		if (activity.sessionKey.equals("00000000000000000000000000000000")
				|| (blockString.equals("00000000000000000000000000000000")
						&& activity.sessionKey.equals("-1"))) {
			activity.sessionKey = activity.nfcReader.readMifareBlock(this.intent, 56,
					"e204a55b749d", "fff22ff03322", "ff078069", false);
			activity.sessionKey = activity.sessionKey + activity.sessionKey + remainder;
		}
		Log.d(activity.logTag, "icsn = " + activity.sessionKey);
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("MenuId", activity.menuId);
		paramMap.put("DNA", activity.sessionKey);
		paramMap.put("UserID", activity.userId);
		paramMap.put("BodyNum", activity.imei3);
		paramMap.put("osv", "android " + Build.VERSION.SDK_INT);
		paramMap.put("key", DesUtil.encryptWithTimestamp(activity.userId));
		// lastLocation is static and filled by LocationUpdateListener; with no fix yet, GPS is
		// sent empty. A fix at longitude 104.1, latitude 30.6 and altitude 500.0 gives
		// "104.1,30.6-500.0".
		if (SalesPromotionActivity.lastLocation != null) {
			activity.locationString =
					"" + SalesPromotionActivity.lastLocation.getLongitude()
					+ "," + SalesPromotionActivity.lastLocation.getLatitude()
					+ "-" + SalesPromotionActivity.lastLocation.getAltitude();
			paramMap.put("GPS", activity.locationString);
			Log.d(activity.logTag, "gps ---> coordinates = " + activity.locationString);
		} else {
			paramMap.put("GPS", "");
		}
		try {
			String jsonObj = HttpClient2.post(activity.menuUrl, paramMap, null);
			Log.d(activity.logTag, activity.menuId + " " + activity.userId + " " + activity.sessionKey + " " + activity.imei3);
			Log.d(activity.logTag, "scanType = " + paramMap.get("scanType"));
			Log.d(activity.logTag, "osv = android " + Build.VERSION.SDK_INT);
			Log.d(activity.logTag, "result = " + jsonObj);
			JSONObject jsonObject = new JSONObject(jsonObj);
			String showType = jsonObject.getString("ShowType");
			// ShowType decides the outcome: "1" builds the menu list here, "0" forwards an
			// ActionResult, and any other value sends what 2, which ResultHandler shows as its
			// reply-error toast.
			if ("1".equals(showType)) {
				JSONArray array = jsonObject.getJSONArray("ShowList");
				GetSecondMenu menu = new GetSecondMenu();
		        List<ShowList> list = new ArrayList<ShowList>();
		        // Entries keep the server's array order; an empty ShowList still opens
		        // ShowListActivity, with an empty list.
		        for (int i = 0; i < array.length(); i++) {
		            ShowList show = new ShowList();
		            show.setActionType(array.getJSONObject(i).getString("ActionType"));
		            show.setActionUrl(array.getJSONObject(i).getString("ActionUrl"));
		            show.setImg(array.getJSONObject(i).getString("Img"));
		            show.setMenuId(array.getJSONObject(i).getString("MenuId"));
		            show.setMenuName(array.getJSONObject(i).getString("MenuName"));
		            show.setSeqNo(array.getJSONObject(i).getString("SeqNo"));
		            list.add(show);
		        }
		        menu.setList(list);
		        // This local intent shadows the tag intent field and only targets the list screen.
		        Intent intent = new Intent(activity, ShowListActivity.class);
	            intent.putExtra("GetSecondMenu", menu);
		        activity.startActivity(intent);
			} else if ("0".equals(showType)) {
				JSONObject actionResult = jsonObject.getJSONObject("ActionResult");
	            ActionResult result = new ActionResult();
	            result.setResultNumber(actionResult.getString("ResultNumber"));
	            result.setResultMessage(actionResult.getString("ResultMessage"));
	            // Unlike the upload runnables, this path URL-decodes ActionMessage as UTF-8 before
	            // handing it on, so %3F in the reply becomes ?.
	            String actionMessage = URLDecoder.decode(actionResult.getString("ActionMessage"), "utf-8");
	            result.setActionMessage(actionMessage);
	            Log.d(activity.logTag, "ActionMessage = " + actionMessage);
	            result.setActionType(actionResult.getString("ActionType"));
	            result.setMusicType(actionResult.getString("MusicType"));
	            Message message = activity.handler11.obtainMessage();
	            message.what = 1;
	            message.obj = result;
	            activity.handler11.sendMessage(message);
			} else {
				Message message = activity.handler11.obtainMessage();
				message.what = 2;
				activity.handler11.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = activity.handler11.obtainMessage();
            message.what = 0;
            activity.handler11.sendMessage(message);
		}
	}

}
