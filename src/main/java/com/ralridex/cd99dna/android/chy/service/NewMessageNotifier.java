/*
 * Asks messageUrl for the number of new messages, posts one status-bar notification per new
 * message, and updates the app badge. The service's messageCount and notifiedCount carry the
 * running totals between runs.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chy.util.BadgeUtil;
import com.ralridex.cd99dna.android.chy.util.HttpUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.Map;

class NewMessageNotifier implements Runnable {

	final Map params;
	final GetMessageService service;
	
	NewMessageNotifier(GetMessageService service, Map params) {
		this.service = service;
		this.params = params;
	}
	
	@Override
	public void run() {
		String result = HttpUtil.fetchText(service.messageUrl, params);
		Logger.log("result " + result);
		// The block runs only when the body is not exactly "0", and it then needs the body to
		// parse as an integer.
		if ("0".equals(result) == false) {
			int count = Integer.parseInt(result);
			service.messageCount += count;
			
			// 通知栏提示用户有信息
			for (int i = service.notifiedCount; i < service.messageCount; i++) {
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						service.getApplicationContext()).setSmallIcon(
						R.drawable.app_icon).setContentTitle("99DNA")
						.setContentText("您有新的消息");

				mBuilder.setAutoCancel(true);
				Intent mainIntent = new Intent(
						service.getApplicationContext(),
						DNAMainEntry.class);

				// Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same
				// PendingIntent, so a tap on any of them opens DNAMainEntry.
				PendingIntent pendingIntent = PendingIntent
						.getActivity(
								service.getApplicationContext(), 0,
								mainIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(pendingIntent);
				NotificationManager mNotificationManager = (NotificationManager) service
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(i,
						mBuilder.build());
			}
			
			service.notifiedCount += Integer.parseInt(result);
			// The badge gets this batch's count, not the running total.
			BadgeUtil.updateBadge(Integer.parseInt(result));
		}
	}
}
