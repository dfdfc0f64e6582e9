/*
 * Starts a background version check. onCreate builds the version and message endpoints by
 * prefixing a push server address, taken from the "server" preferences or else a string resource,
 * and opens a writable database. Each onStartCommand copies the request values from the intent
 * extras into params and starts a VersionCheckTask thread with this service. closeResources
 * releases the database and its helper.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class GetVersionService extends Service{
	private final String tag = "MainActivity";
	private final String versionCodeKey = "version_code";
	private final String versionCodeDefaultKey = "version_code_def_local";
	/**
	 * Opened with versionCodeKey as the preferences file name.
	 */
	SharedPreferences versionPrefs;
	SimpleDateFormat dateFormat;
	private HttpHelper appConfig;
	public String versionUrl = "/MessagePush/GetVersion";
	public String messageUrl = "/MessagePush/GetMessage";
	private DatabaseHelper dbHelper;
	SQLiteDatabase database;
	public String userId;
	public String imei;
	public String osType;
	public String requestTime;
	Map<String, String> params;
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(tag, "onBind execute");
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d(tag, "onCreate execute");
		versionPrefs = getSharedPreferences(versionCodeKey, MODE_PRIVATE);
		String pushServer = getSharedPreferences("server", MODE_PRIVATE).getString("push_server", getString(R.string.push_server));
		// onCreate runs once per service instance, so the prefix is added only once even when many
		// start commands follow.
		versionUrl = pushServer + versionUrl;
		messageUrl = pushServer + messageUrl;
		// Yields 14-digit timestamps running from year to second.
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		appConfig = new HttpHelper();
		dbHelper = new DatabaseHelper(getApplicationContext());
		database = dbHelper.getWritableDatabase();
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(tag, "onStartCommand execute");
		try{
			// A null intent throws here and lands in the catch below, which stops the service.
			userId = intent.getStringExtra("userId");
			imei = intent.getStringExtra("imei");
			osType = intent.getStringExtra("os");
			requestTime = intent.getStringExtra("t");
			Log.d(tag, "mUserId = "+userId+" mImei = "+imei+" mOs = "+osType+" mTime = "+requestTime);
			params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("imei", imei);
			// "os" is always sent as "1"; the "os" extra is only logged.
			params.put("os", "1");
			params.put("t", requestTime);
			// Gives values such as "android 19".
			params.put("osv","android "+Build.VERSION.SDK_INT);
			// onStartCommand runs on the main thread, so the network work is moved to its own
			// thread.
			new Thread(new VersionCheckTask(this)).start();
		}catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, "onStartCommand Error");
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		Log.d(tag, "onDestroy execute");
		super.onDestroy();
	}
	
	/**
	 * Closes the database before its helper; the null checks cover a service whose onCreate never
	 * opened them.
	 */
	final void closeResources() {
		if (database != null) {
			database.close();
		}
		if (dbHelper != null) {
			dbHelper.close(); 
		}
	}

}
