/*
 * Forwards network records to a background task. onCreate reads the device id from
 * TelephonyManager. Each start command passes the "JsonStr" extra and this service to a
 * NetworkRecordTask thread. handler holds a StopServiceHandler bound to this service for the
 * record task's outcome.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkRecordService extends Service{
	String recordUrl = "http://m.service.example/PhoneWebAPI/NetworkRecord";
	private final int successCode = 1;
	private final int failureCode = 2;
	String deviceId;
	private TelephonyManager telephonyManager;
	@Override
	public void onCreate() {
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		// getDeviceId needs the READ_PHONE_STATE permission and may return null.
		deviceId = telephonyManager.getDeviceId();
		Log.d("MainActivity", "NetworkRecordService ---> onCreate");
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts a sticky service; nothing is sent then.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String mJsonStr = intent.getStringExtra("JsonStr");
		Log.d("MainActivity", "NetworkRecordService ---> onstartCommand JsonStr = "+mJsonStr);
		new Thread(new NetworkRecordTask(this,mJsonStr)).start();
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * The handler is built during construction of the service, before onCreate runs.
	 */
	Handler handler = new StopServiceHandler(this);
	@Override
	public void onDestroy() {
		Log.d("MainActivity", "NetworkRecordService ---> onDestroy");
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
