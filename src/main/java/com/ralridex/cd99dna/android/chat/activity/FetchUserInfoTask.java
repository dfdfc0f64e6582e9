package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.GetUserInfo;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class FetchUserInfoTask implements Runnable {
	final UserDetailActivity activity;

	FetchUserInfoTask(UserDetailActivity userdetailactivity) {
		activity = userdetailactivity;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", activity.user.getUserId());
		String result = "";
		try {
			result = HttpClient2.post("https://m.campusapp.example/ChatManage/GetUserInfo", params, null);
			GetUserInfo userInfo = new com.google.gson.Gson().fromJson(result, GetUserInfo.class);
			// A null reply, any other code, or a caught exception posts nothing, so no follow-up
			// task runs in those cases.
			if (userInfo != null && "1".equals(userInfo.getRtnCode()))
				activity.handler.post(new UserInfoUpdateTask(this, userInfo));
		} catch (IOException | com.google.gson.JsonParseException e) {
			e.printStackTrace();
		}
	}
}
