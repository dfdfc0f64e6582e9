/*
 * Posts a JSON record and the device id to recordUrl, then reports the outcome to the service's
 * handler as a Message whose what is 1 or 2. StopServiceHandler stops the service for either
 * value. RtnCode "0" sends 2 and "1" sends 1. IOException and JSONException also send 2. Any other
 * RtnCode sends nothing, so this task then leaves the service running.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.os.Message;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkRecordTask implements Runnable {
	final String jsonStr;
	final NetworkRecordService service;
	
	NetworkRecordTask(NetworkRecordService service, String jsonStr) {
		this.service = service;
		this.jsonStr = jsonStr;
	}
	
	@Override
	public void run() {
		Log.d("MainActivity", "thread execute");

		Map<String, String> map = new HashMap<String, String>();
		map.put("JsonStr", jsonStr);
		map.put("PhoneCode", service.deviceId);
		try {
			String result = HttpClient2.post(
					service.recordUrl,
					map, null);
			Log.d("MainActivity", "result = " + result);

			// A non-JSON body or a missing RtnCode key throws JSONException, which is handled by
			// the catch below.
			JSONObject resultJO = new JSONObject(result);
			String rtnCode = resultJO.getString("RtnCode");
			Log.d("MainActivity", "RtnCode = " + rtnCode);
			if ("0".equals(rtnCode)) {

				Message messageSuccess = new Message();
				messageSuccess.what = 2;
				service.handler.sendMessage(messageSuccess);
			} else if ("1".equals(rtnCode)) {

				Message messageSuccess = new Message();
				messageSuccess.what = 1;
				service.handler.sendMessage(messageSuccess);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Message messageSuccess = new Message();
			messageSuccess.what = 2;
			service.handler.sendMessage(messageSuccess);
		} catch (JSONException e) {
			e.printStackTrace();
			Message messageSuccess = new Message();
			messageSuccess.what = 2;
			service.handler.sendMessage(messageSuccess);
		}
	}
}
