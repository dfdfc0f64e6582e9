/*
 * Updates SettingActivity's views on the UI thread from numeric message codes for login outcome,
 * logout, menu loading and upgrade checks. On login success it commits isLogin and shows the
 * engineer menu. Then, depending on flags on the activity, it opens a follow-on screen or returns
 * the user name to the caller. Both menu lists get their click listeners here, and each listener
 * holds this handler to reach the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.update2.UpdateManager;

 class SettingHandler extends Handler {
	 final SettingActivity activity;

	 SettingHandler(SettingActivity activity) {
		 this.activity = activity;
	 }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 1: no network. The login form is shown again.
		case 1:
			Toast.makeText(activity, "网络无连接，请稍后重试",
					Toast.LENGTH_SHORT).show();
			activity.loginLayout.setVisibility(View.VISIBLE);
			break;
		// 2: login succeeded. The typed credentials are cleared and isLogin is committed before
		// the engineer menu is shown and wired to EngineerMenuClickListener.
		case 2:
			activity.userNameEdit.setText("");
			activity.passwordEdit.setText("");
			activity.initDataLayout.setVisibility(View.GONE);
			activity.preferencesEditor.putBoolean("isLogin", true);
			activity.preferencesEditor.commit();
			activity.showEngineerInfo();
			activity.engineerInfoLayout.setVisibility(View.VISIBLE);
			activity.loginLayout.setVisibility(View.GONE);
			activity.engineerDisplayLayout.setVisibility(View.VISIBLE);
			activity.engineerListView.setVisibility(View.VISIBLE);
			activity.engineerListView.setAdapter(activity.menuAdapter);
			activity.setListViewHeight(activity.engineerListView);
			activity.exitLayout.setVisibility(View.VISIBLE);
			activity.engineerListView.setOnItemClickListener(new EngineerMenuClickListener(this));
			// mainLogin takes precedence over chatLogin. With mainLogin, menuId 1 opens the campus
			// pass screen, 3 opens inspection, and any other id opens nothing.
			if (activity.mainLogin) {
				if ("1".equals(activity.menuId)) {
					Intent mCampusPassintent = new Intent(activity,
							CampusPassActivity.class);
					mCampusPassintent.putExtra("UserID", activity.userName);
					mCampusPassintent.putExtra("MenuId", activity.menuId);
					mCampusPassintent.putExtra("CampusPassURL",
							activity.campusPassUrl);
					activity.startActivity(mCampusPassintent);
				} else if ("3".equals(activity.menuId)) {
					Intent intent = new Intent(activity,
							InspectionActivity.class);
					intent.putExtra("engineerUid", activity.userName);
					activity.startActivity(intent);
				}
			} else if (activity.chatLogin) {
				Intent intent = new Intent(activity, ChatActivity.class);
				activity.startActivity(intent);
			}
			// Independently of the branch above, a sales-promotion or play-activity login returns
			// RESULT_OK with the user name and closes this screen.
			if (activity.salesPromotionLogin) {
				Intent i = new Intent();
				i.putExtra("userName", activity.userName);
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
			} else if (activity.playActivityLogin) {
				Intent i = new Intent();
				i.putExtra("userName", activity.userName);
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
			}
			break;
		// 3: login rejected. isLogin is cleared and storedText is shown as the message.
		case 3:
			activity.preferencesEditor.putBoolean("isLogin", false);
			activity.preferencesEditor.commit();
			Toast.makeText(activity, activity.storedText, Toast.LENGTH_SHORT).show();
			break;
			// 4: logged out. The login form and the init menu replace the engineer views.
			case 4:
			activity.preferencesEditor.putBoolean("isLogin", false).commit();
			activity.engineerInfoLayout.setVisibility(View.GONE);
			activity.initDataLayout.setVisibility(View.VISIBLE);
			activity.loginLayout.setVisibility(View.VISIBLE);
			activity.engineerListView.setVisibility(View.GONE);
			break;
		// 5: the init menu is ready. It is attached only if spareMenuAdapter exists, and its
		// layout is shown only while not logged in.
		case 5:
			if (activity.spareMenuAdapter != null) {
				activity.initDataListView.setAdapter(activity.spareMenuAdapter);
				activity.setListViewHeight(activity.initDataListView);
				activity.initDataListView.setOnItemClickListener(new MenuItemClickListener(this));
			}
			if (!activity.preferences.getBoolean("isLogin", false)) {
				activity.initDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		// 101 and 103 are the codes UpgradeCheckTask posts. 101 means versionMaps was loaded and
		// is passed to checkUpdate with startVersion and storedTotalVersion. 103 means loading
		// failed.
		case 101:
				System.out.println("coming UPDATE");
				activity.progressDialog3.dismiss();
				UpdateManager.checkUpdate(activity, activity.versionMaps,
						activity.startVersion, activity.storedTotalVersion, true, activity.dataHandler);
			break;
		case 103:
			if (activity.progressDialog3 != null) {
				activity.progressDialog3.dismiss();
			}
			Toast.makeText(activity, "无法获取升级信息，请检查网络...",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
