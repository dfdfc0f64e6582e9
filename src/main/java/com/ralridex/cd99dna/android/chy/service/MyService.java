/*
 * Hands an XML refresh to a background thread. onStartCommand reads three paths from the intent
 * extras: the local XML path, the server XML path and the local picture path. It starts a
 * ServiceCallTask with them and this service, and returns START_NOT_STICKY.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.ralridex.cd99dna.android.chy.update3.XmlDownloader;

public class MyService extends Service {
	
	XmlDownloader xmlDownloader = new XmlDownloader();
	@Override
	public IBinder onBind(Intent arg0) {
		System.out.println("bindservice");
		return null;
	}

	@Override
	public void onCreate() {		
		super.onCreate();
		System.out.println("onCreateService");
	}

	@Override
	public void onDestroy()  {
		super.onDestroy();
	}

	/**
	 * onStartCommand is overridden without calling super, so this method is not invoked on a
	 * normal start.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("onStartService");
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// All three extras are read from this bundle; an intent without extras makes it null and
		// the next line throws.
		Bundle bundle3=intent.getExtras();
		final String sdcardXmlFile = (String)bundle3.getString("adXMLPath");
		final String serverXmlFile = (String)bundle3.getString("adXMLPath_server");
		final String downloadXmdPicFile = (String)bundle3.getString("sdcardPICPath");
		System.out.println("service中sdcardXMLFile"+sdcardXmlFile+"/"+serverXmlFile+"/"+downloadXmdPicFile);
		
		System.out.println("进入myserver开始下载");
		// The thread keeps file and network work off the main thread; the service is not stopped
		// here.
		new Thread(new ServiceCallTask(this,sdcardXmlFile,serverXmlFile,downloadXmdPicFile)).start();
		
        return START_NOT_STICKY;
	}
}
