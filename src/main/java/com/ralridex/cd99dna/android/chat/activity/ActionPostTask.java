/*
 * Runs off the UI thread after a grid item is clicked. It posts a small fixed form to the selected
 * item's action URL, turns the JSON reply into an ItemData and sends it to the activity's handler
 * as message 1. Any failure, such as a reply that is not JSON or a missing key, is only logged,
 * and then no message is sent.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ActionPostTask implements Runnable {
	final ShowListActivity.GridItemClickListener task;

	ActionPostTask(ShowListActivity.GridItemClickListener gridItemClickListener) {
		task = gridItemClickListener;
	}

	public void run() {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("test", "test");
			// The expression yields text such as "android 28", where 28 is the device's SDK level.
			param.put("osv", "android " + "" + Build.VERSION.SDK_INT + "");
			String result = HttpClient2.post(task.activity.selectedItem
					.getActionUrl(), param, null);
			Log.d("MainActivity", "result = " + result);
			JSONObject object = new JSONObject(result);
			// ShowListHandler reads the url slot as the action type and the icon slot as the sound
			// type, so this key-to-setter mapping must stay in step with it.
			ShowListActivity.ItemData data = task.activity.new ItemData();
			// getString throws when a key is absent, so a message goes out only if all five keys
			// are present.
			data.setTitle(object.getString("ActionMessage"));
			data.setUrl(object.getString("ActionType"));
			data.setIcon(object.getString("MusicType"));
			data.setRemark(object.getString("ResultMessage"));
			data.setCode(object.getString("ResultNumber"));
			Message msg = task.activity.handler.obtainMessage();
			msg.what = 1;
			msg.obj = data;
			task.activity.handler.sendMessage(msg);
		} catch (Exception e) {
			Log.d("MainActivity", "post error");
			e.printStackTrace();
		}
	}
}
