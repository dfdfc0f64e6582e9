/*
 * Reads data from a scanned NFC tag and posts it, with user, device and location fields, to the
 * activity's secondMenuUrl. It writes tagData and backUrl back into IntelligentControlActivity.
 * ShowType "1" in the JSON reply opens ShowListActivity with the parsed menu. ShowType "0" sends
 * message 1 with an ActionResult to uhfHandler, and any other ShowType sends 2. Any exception
 * sends 0.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.ActionResult;
import com.ralridex.cd99dna.android.chy.entity.GetSecondMenu;
import com.ralridex.cd99dna.android.chy.entity.ShowList;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取菜单线程
 */
class MenuFetchTask implements Runnable
{
	final IntelligentControlActivity activity;
	final Intent intent;

	MenuFetchTask(IntelligentControlActivity activity, Intent intent)
	{
		super();
		this.activity = activity;
		this.intent = intent;
	}

	public void run()
	{
		// Block 5 normally supplies the DNA value. Block 58 and the tag ID are always read as
		// well, for the fallback test below.
		activity.tagData = activity.nfcHelper.readMifareBlock(intent, 5,
				"YOUR_SECTOR_KEY_A", "YOUR_SECTOR_KEY_B",
				"ff078069", false);

		String tid = activity.nfcHelper.readMifareBlock(intent, 58,
				"YOUR_SECTOR_KEY_A", "YOUR_SECTOR_KEY_B",
				"ff078069", false);
		String tagId = activity.nfcHelper.readTagId(intent);

		// 数据为空时改读第56块，并拼接标签ID
		if (activity.tagData
				.equals("00000000000000000000000000000000")
				|| (tid
						.equals("00000000000000000000000000000000") && activity.tagData
						.equals("-1")))
		{
			activity.tagData = activity.nfcHelper.readMifareBlock(intent, 56,
					"YOUR_SECTOR_KEY_A", "YOUR_SECTOR_KEY_B",
					"ff078069", false);
			activity.tagData = activity.tagData + activity.tagData + tagId;
		}
		Logger.log("MenuId" + activity.menuId);
		Logger.log("DNA" + activity.tagData);
		Logger.log("UserID" + activity.userId);
		Logger.log("BodyNum" + activity.imei2);
		Logger.log("osvandroid " + Build.VERSION.SDK_INT);
		Map<String, String> resultSecondMenuEntity = new HashMap<String, String>();
		resultSecondMenuEntity
				.put("MenuId", activity.menuId);
		resultSecondMenuEntity.put("DNA",
				activity.tagData);
		resultSecondMenuEntity.put("UserID",
				activity.userId);
		resultSecondMenuEntity.put("BodyNum",
				activity.imei2);
		resultSecondMenuEntity.put("osv", "android " + Build.VERSION.SDK_INT);
		// The key field is computed from userId alone by DesUtil.encryptWithTimestamp.
		resultSecondMenuEntity.put("key",
				DesUtil.encryptWithTimestamp(activity.userId));

		// 将gps经纬度当做参数，传过去服务器处理
		if (!TextUtils.isEmpty(activity.longitude)
				&& !TextUtils.isEmpty(activity.latitude))
		{
			// Coordinates are sent as "longitude,latitude-altitude", with altitude written as 0
			// when empty. For example, longitude "113.2" and latitude "23.1" give "113.2,23.1-0",
			// or "113.2,23.1-15" with altitude "15". If either coordinate is empty, GPS is sent as
			// "".
			activity.backUrl = activity.longitude + ","
					+ activity.latitude
					+ "-0";
			if (!TextUtils.isEmpty(activity.altitude))
			{
				activity.backUrl = activity.longitude
						+ ","
						+ activity.latitude + "-"
						+ activity.altitude;
			}
			resultSecondMenuEntity.put("GPS",
					activity.backUrl);
			Logger.log("gps ---> coordinates = " + activity.backUrl);
		}
		else
		{
			resultSecondMenuEntity.put("GPS", "");
		}
		try
		{
			String result = HttpClient2.post(activity.secondMenuUrl,
					resultSecondMenuEntity, null);
			Logger.log(activity.menuId + " " + activity.userId + " " + activity.tagData + " "
					+ activity.imei2);
			Logger.log("scanType = " + resultSecondMenuEntity.get("scanType"));
			Logger.log("osv = android " + Build.VERSION.SDK_INT);
			Logger.log("result = " + result);
			// A reply that is not JSON, or any missing field read with getString, throws into the
			// catch below, which sends message 0.
			JSONObject json = new JSONObject(result);// 创建一个包含原始json串的json对象
			// ShowType
			// 1：跳出菜单清单 0：执行其他事件
			String showType = json.getString("ShowType");
			if ("1".equals(showType))
			{
				JSONArray jsonArray = json.getJSONArray("ShowList");
				GetSecondMenu getSecondMenu = new GetSecondMenu();
				List<ShowList> showList = new ArrayList<ShowList>();
				// Every menu entry needs all six fields; one missing field aborts the whole reply
				// instead of skipping just that entry.
				for (int i = 0; i < jsonArray.length(); i++)
				{
					ShowList sl = new ShowList();
					sl.setActionType(jsonArray.getJSONObject(i).getString("ActionType"));
					sl.setActionUrl(jsonArray.getJSONObject(i).getString("ActionUrl"));
					sl.setImg(jsonArray.getJSONObject(i).getString("Img"));
					sl.setMenuId(jsonArray.getJSONObject(i).getString("MenuId"));
					sl.setMenuName(jsonArray.getJSONObject(i).getString("MenuName"));
					sl.setSeqNo(jsonArray.getJSONObject(i).getString("SeqNo"));
					showList.add(sl);
				}
				getSecondMenu.setList(showList);
				// The menu travels as the GetSecondMenu extra, so that entity must be storable in
				// an Intent.
				Intent intent2 = new Intent(activity, ShowListActivity.class);
				intent2.putExtra("GetSecondMenu", getSecondMenu);// 获取菜单清单,传给菜单清单列表
				activity.startActivity(intent2);// 开启二级菜单
			}
			else if ("0".equals(showType))
			{// 执行其他事件。。。
				JSONObject jsonActionResult = json.getJSONObject("ActionResult");
				ActionResult result1 = new ActionResult();
				result1.setResultNumber(jsonActionResult.getString("ResultNumber"));
				result1.setResultMessage(jsonActionResult.getString("ResultMessage"));
				// 解析url
				String actionMessage = jsonActionResult.getString("ActionMessage");
				// ActionMessage arrives URL-encoded and is stored decoded, so "a%20b" or "a+b"
				// becomes "a b".
				actionMessage = URLDecoder.decode(actionMessage, "utf-8");
				result1.setActionMessage(actionMessage);
				Logger.log("ActionMessage = " + actionMessage);
				result1.setActionType(jsonActionResult.getString("ActionType"));
				result1.setMusicType(jsonActionResult.getString("MusicType"));
				// Results go through uhfHandler rather than touching views from this task.
				Message msg = activity.uhfHandler.obtainMessage();
				msg.what = 1;
				msg.obj = result1;
				activity.uhfHandler.sendMessage(msg);
			}
			else
			{
				Message msg = activity.uhfHandler.obtainMessage();
				msg.what = 2;
				activity.uhfHandler.sendMessage(msg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Message msg = activity.uhfHandler.obtainMessage();
			msg.what = 0;
			activity.uhfHandler.sendMessage(msg);
		}
	}
}
