/*
 * Uploads a photo file for a patrol log entry from a worker thread and reports the outcome to the
 * activity's handler as a message. The Guid and LogId sent here are the values
 * WPatrolWebViewClient stores when it catches a ChangePicForWP link. Return code 1 sends what=1
 * with the returned URL to load, code 0 sends what=2 with the server message, and any exception
 * sends what=3.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PhotoUploadTask implements Runnable {
	final WPatrolLogActivity activity;

	PhotoUploadTask(WPatrolLogActivity wpatrollogactivity) {
		activity = wpatrollogactivity;
	}

	public void run() {
		Map<String, String> map = new HashMap<String, String>();
		Map<String, File> file_map = new HashMap<String, File>();
		map.put("Guid", activity.label);
		map.put("LogId", activity.logId);
		map.put("PicExt", activity.fileExtension);
		map.put("osv",
				(new StringBuilder()).append("android ")
						.append(android.os.Build.VERSION.SDK_INT).toString());
		map.put("key", DesUtil.encryptWithTimestamp(activity.userId));
		file_map.put("Filedata", activity.bitmapFile);
		try {
			String result = HttpClient2.post("http://m.campusapp.example/PhoneWebAPI/ChangePicForWP", map, file_map);// 修改照片webapi
			Log.d("MainActivity", (new StringBuilder()).append("result = ").append(result).toString());
			JSONObject object = new JSONObject(result);// 返回json
			String rtnCode = object.getString("RtnCode");
			String rtnMsg = object.getString("RtnMsg");
			if ("1".equals(rtnCode)) {
				Message message = activity.handler.obtainMessage();
				// status is set before the message is sent, because the what=1 handling reads it
				// for its toast instead of taking it from the message.
				activity.status = rtnMsg;
				message.what = 1;
				message.obj = object.getString("RtnUrl");
				activity.handler.sendMessage(message);
			} else if ("0".equals(rtnCode)) {
				Message message = activity.handler.obtainMessage();
				message.what = 2;
				message.obj = rtnMsg;
				activity.handler.sendMessage(message);
			}
		} catch (Exception exception) {
			Log.d("MainActivity", "GET_PHOTO ERROR");
			exception.printStackTrace();
			Message message = activity.handler.obtainMessage();// 向主线程传递值
			message.what = 3;
			activity.handler.sendMessage(message);
		}
	}
}
