/*
 * Turns a reminder broadcast into a status-bar notification: one line per inspection point with
 * its planned time, and a tap that opens InspectionActivity carrying the user id and that same
 * text.
 */
package com.ralridex.cd99dna.android.chy.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralridex.cd99dna.android.chat.activity.InspectionActivity;
import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.TaskList;

/**
 * 巡检提醒：NotificationService 在任务的 RemindTime 发来广播（RemindTask、UserId），
 * 这里在通知栏提示巡检点与计划时间，点击打开巡检界面（UserId、tipsContent）。
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TaskList task = (TaskList) intent.getSerializableExtra("RemindTask");
		StringBuilder tips = new StringBuilder();
		for (int i = 0; i < task.PointNames.size(); i++) {
			// A point without a matching PlanTimes entry gets just its name, e.g. two names and
			// one time give "A 08:00\nB\n".
			tips.append(task.PointNames.get(i)).append(i < task.PlanTimes.size() ? " " + task.PlanTimes.get(i) : "").append('\n');
		}
		Intent inspection = new Intent(context, InspectionActivity.class);
		inspection.putExtra("UserId", intent.getStringExtra("UserId"));
		// trim drops the newline left after the last line.
		inspection.putExtra("tipsContent", tips.toString().trim());
		inspection.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// MyApplication.maxThreads is the request code here and, incremented after posting, the
		// notification id, so each reminder gets its own PendingIntent and its own entry instead
		// of overwriting the previous one's extras or notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, MyApplication.maxThreads, inspection,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_icon)
				.setContentTitle("巡检提醒 " + task.RemindTime).setContentText(tips.toString().trim())
				.setAutoCancel(true).setContentIntent(pendingIntent);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(MyApplication.maxThreads++, builder.build());
	}
}
