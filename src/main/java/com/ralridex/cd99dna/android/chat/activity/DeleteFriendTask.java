package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.DeleteFriend;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class DeleteFriendTask implements Runnable {
	final DeleteFriendConfirmListener owner;

	DeleteFriendTask(DeleteFriendConfirmListener deletefriendconfirmlistener) {
		owner = deletefriendconfirmlistener;
	}

	public void run() {
		DeleteFriend friend;
		String url = "https://m.campusapp.example/ChatManage/DeleteFriend";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", owner.activity.userId);
		params.put("fUserId", owner.activity.user.getUserId());
		params.put("Key", DesUtil.encryptWithTimestamp(owner.activity.userId));
		try {
			String result = HttpClient2.post(url, params, null);
			friend = new com.google.gson.Gson().fromJson(result, DeleteFriend.class);
			// An empty reply parses to null and is therefore reported as a network error, not a
			// failure.
			if (friend == null)
				throw new IOException("empty response");
			if ("1".equals(friend.getRtnCode()))
				owner.activity.handler.post(new DeleteFriendSuccessTask(this));
			else
				owner.activity.handler.post(new DeleteFriendFailTask(this, friend));
		} catch (IOException | com.google.gson.JsonParseException e) {
			e.printStackTrace();
			owner.activity.handler.post(new DeleteFriendNetErrorTask(this));
		}
	}
}
