/*
 * Posts the activity's eName and ePwd as UserID and Password and parses the JSON reply. Every
 * outcome is reported to applyHandler: 8 when RtnCode is "1" (after the name and password are
 * saved, savedText is set and parseEngineer has run), 7 for any other code, and 1 when the request
 * or the parsing throws.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SettingsLoginTask implements Runnable {
	final LoginClickListener owner;

	SettingsLoginTask(LoginClickListener loginClickListener) {
		owner = loginClickListener;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", owner.activity.eName);
		params.put("Password", owner.activity.ePwd);
		// One Message object serves all three outcomes; only its what value differs.
		Message msg = new Message();
		try {
			String result = HttpClient2.post(
					"http://m.campusapp.example/FormRequest/Login", params, null);
			System.out.println("返回结果：" + result);
			JSONObject object = new JSONObject(result);
			String RtnCode = object.getString("RtnCode");
			if ("1".equals(RtnCode)) {
				owner.activity.prefsEditor.putString("eName",
						owner.activity.eName);
				owner.activity.prefsEditor.putString("ePwd",
						owner.activity.ePwd);
				owner.activity.prefsEditor.commit();
				owner.activity.savedText = owner.activity.eName;
				// parseEngineer runs before message 8 is sent, so whatever it fills in on the
				// activity is in place when the handler reacts.
				owner.activity.parseEngineer(object);
				msg.what = 8;
				owner.activity.applyHandler.sendMessage(msg);
			} else {
				msg.what = 7;
				owner.activity.applyHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			msg.what = 1;
			owner.activity.applyHandler.sendMessage(msg);
			System.out.println("网络问题");
			e.printStackTrace();
		}
	}
}
