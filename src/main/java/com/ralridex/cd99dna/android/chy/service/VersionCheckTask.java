/*
 * Runs against GetVersionService's fields: versionUrl, params, versionPrefs, messageUrl, imei,
 * dateFormat, database and userId. The version code is stored under "version_code_def_local" in
 * versionPrefs, and the polling interval under "Interval_time". The finally block closes resources
 * and stops the service on every path, including after PushMessageService has been started and
 * after an exception.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.entity.MessageMain;
import com.ralridex.cd99dna.android.chy.entity.NotificationMessage;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Compares the server version code with the stored one. If the server is newer, it fetches
 * messages into the local table, stores the code and starts PushMessageService.
 */
class VersionCheckTask implements Runnable {

	final GetVersionService service;
	
	VersionCheckTask(GetVersionService service)  {
    	this.service = service;
    }
    
	@Override
	public void run() {
		try {
			String result = HttpClient2.post(
					service.versionUrl,
					service.params, null);
			Log.d("MainActivity", "result = " + result);

			// A body that is not a plain integer throws, goes to the catch below, and nothing is
			// saved.
			int serverCode = Integer.valueOf(result);
			// A missing stored code counts as 0, so on the first run any positive server code
			// triggers a fetch. For example, stored 3 and server 4 fetches, while stored 3 and
			// server 3 goes to the else branch.
			if (service.versionPrefs.getInt("version_code_def_local", 0) < serverCode) {
				Log.d("MainActivity", "mLocalCode < resultCode");
				SharedPreferences.Editor editor = service.versionPrefs
						.edit();
				Map<String, String> messageMap = new HashMap();
				messageMap.put("userId",
						"00000000-0000-0000-0000-000000000000");
				messageMap.put("imei", service.imei);
				messageMap.put("os", "1");
				messageMap.put("t", service.dateFormat.format(new Date()));
				messageMap.put("gps", "");
				String MessageResultJson = HttpClient2.post(
						service.messageUrl, messageMap, null);

				Log.d("MainActivity", "MessageResultJson = "
						+ MessageResultJson);

				JSONObject getMessageResultJO = new JSONObject(
						MessageResultJson);
				String Interval = getMessageResultJO
						.getString("Interval");
				// Interval is committed before the rest of the response is parsed, so it persists
				// even if later parsing fails.
				editor.putInt("Interval_time",
						Integer.valueOf(Interval));
				editor.commit();
				// getString throws when a key is missing, so the response must carry StateNumber
				// and StateValue or the run stops before any insert.
				String StateNumber = getMessageResultJO
						.getString("StateNumber");
				String StateValue = getMessageResultJO
						.getString("StateValue");
				// MessageMainJson holds nested JSON as a string and is parsed a second time.
				String MessageMainJson = getMessageResultJO
						.getString("MessageMainJson");
				JSONObject messageMainJO = new JSONObject(
						MessageMainJson);
				MessageMain messageMain = new MessageMain();
				messageMain
						.setNumber(messageMainJO.getString("Number"));

				List<NotificationMessage> notificationMessageList = new ArrayList<NotificationMessage>();
				JSONArray messageListJA = messageMainJO
						.getJSONArray("MessageList");
				for (int i = 0; i < messageListJA.length(); i++) {
					NotificationMessage notificationMessage = new NotificationMessage();
					notificationMessage.setContent(messageListJA
							.getJSONObject(i).getString("Content"));
					notificationMessage.setMessageId(messageListJA
							.getJSONObject(i).getString("MessageId"));
					notificationMessage.setTime(messageListJA
							.getJSONObject(i).getString("Time"));
					notificationMessage.setTitle(messageListJA
							.getJSONObject(i).getString("Title"));
					notificationMessage.setAction(messageListJA
							.getJSONObject(i).getString("Action"));
					notificationMessageList.add(notificationMessage);
				}

				messageMain
						.setMessageList(notificationMessageList);
				// SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
				// so a bad row does not stop the loop or the version save.
				for (int i = 0; i < notificationMessageList.size(); i++) {
					NotificationMessage notificationMessage = notificationMessageList
							.get(i);
					ContentValues values = new ContentValues();
					values.put("action",
							notificationMessage.getAction());
					values.put("messageid",
							notificationMessage.getMessageId());
					values.put("title",
							notificationMessage.getTitle());
					values.put("content",
							notificationMessage.getContent());
					values.put("time",
							notificationMessage.getTime());
					service.database.insert("messagelist",
							"messageid", values);
				}
				// The new code is saved once the messages are stored, so a failure further up leaves
				// it unsaved and the next run fetches them again.
				editor.putInt("version_code_def_local", Integer.valueOf(result));
				editor.commit();
				// PushMessageService receives userId and imei as extras.
				Intent pushMessageServiceIntent = new Intent(
						service,
						PushMessageService.class);
				pushMessageServiceIntent
						.putExtra("userId", service.userId);
				pushMessageServiceIntent.putExtra("imei",
						service.imei);
				service.startService(pushMessageServiceIntent);

			} else {
				Log.d("MainActivity", "mLocalCode > resultCode");
				// This runs when the server code is not greater than the stored one. The finally
				// block below calls stopSelf again.
				service.stopSelf();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("MainActivity", "onStartCommand result Error");
		} finally {
			// 结束时停止判断URL是否更新的service
			service.closeResources();
			service.stopSelf();
		}
	}
}
