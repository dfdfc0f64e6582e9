/*
 * Polls for new messages on a repeating schedule while the service is started. onCreate reads the
 * stored user name and a device id once. Each onStartCommand builds a request parameter map from
 * them, cancels any earlier poll and schedules a NewMessageNotifier. onDestroy cancels the current
 * poll so no run outlives the service.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.ralridex.cd99dna.android.chy.util.DeviceUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.Scheduler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GetMessageService extends Service{
	private int pollIntervalSeconds = 3600;//轮询间隔为1小时
	private String userName;
	private String bodyNum;
	String messageUrl = "http://m.service.example/PhoneAPI/Message";
	int messageCount;
	int notifiedCount;
	private ScheduledFuture<?> poll;
	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = getSharedPreferences("temp", MODE_PRIVATE);  
        // Falls back to the given default when the "temp" preferences hold no "userName".
        userName = prefs.getString("userName","");
        bodyNum = DeviceUtil.getDeviceId2();
        Logger.debug("mUserName "+userName);
        Logger.debug("mBodyNum "+bodyNum);
	}
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("UserId",userName);
		params.put("BodyNum", bodyNum);
		// The timestamp is taken once per start command, not once per poll.
		params.put("t", new Date().toString());
		// Passing false lets a run already in progress finish; without this cancel, each start
		// command would stack another repeating schedule.
		if (poll != null) poll.cancel(false);
		// An initial delay of 0 runs the first poll at once; with the default 3600 seconds the
		// next run comes one hour later.
		poll = Scheduler.scheduleRepeating(new NewMessageNotifier(this,params), 0L, pollIntervalSeconds, TimeUnit.SECONDS);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		if (poll != null) poll.cancel(false);
		super.onDestroy();
	}
}
