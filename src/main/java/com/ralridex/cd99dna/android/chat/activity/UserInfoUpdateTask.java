/*
 * Runs on the UI thread with a GetUserInfo reply that FetchUserInfoTask has already checked for
 * return code "1". It copies the nickname, district and phone into the detail views.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.GetUserInfo;

class UserInfoUpdateTask implements Runnable {
	final GetUserInfo info;
	final FetchUserInfoTask owner;

	UserInfoUpdateTask(FetchUserInfoTask fetchuserinfotask,
			GetUserInfo userInfo) {
		owner = fetchuserinfotask;
		info = userInfo;
	}

	public void run() {
		owner.activity.nicknameView.setText(info.getObj().getNickName());
		owner.activity.districtView.setText(info.getObj().getDistrict());
		owner.activity.phoneView.setText(info.getObj().getPhone());
	}
}
