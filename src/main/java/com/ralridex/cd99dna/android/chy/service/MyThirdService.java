/*
 * Refreshes the block XML file when started. onStartCommand reads the local and server paths from
 * the "blockXMLPath" extras, wraps each in a File and passes both forms to XmlUpdater.updateXml on
 * the calling main thread. It returns START_NOT_STICKY. onDestroy shows a toast and stops
 * mediaPlayer when it is set.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.update3.XmlDownloader;
import com.ralridex.cd99dna.android.chy.fetch.XmlUpdater;

import java.io.File;

public class MyThirdService extends Service {
	
	XmlDownloader xmlDownloader = new XmlDownloader();
	MediaPlayer mediaPlayer;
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
		System.out.println("onDestroyService");
		Toast.makeText(this, "My Service Stopped", Toast.LENGTH_LONG).show();
		Log.d("MyService", "onDestroy");
		if (mediaPlayer != null) mediaPlayer.stop();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle3=intent.getExtras();
		final String sdcardXmlFile=(String)bundle3.getString("blockXMLPath");
		final String serverXmlFile=(String)bundle3.getString("blockXMLPath_server");
		// The File constructor throws NullPointerException on a null path, so both extras must be
		// present.
		File sdcardXml=new File(sdcardXmlFile);
		File serverXml=new File(serverXmlFile);

		System.out.println("service中sdcardXMLFile"+sdcardXmlFile);
		
	
		System.out.println("开始下载");
				
		// Each file is passed both as a File and as its path string.
		XmlUpdater.updateXml(sdcardXml,sdcardXmlFile,serverXml,serverXmlFile);
		
        return START_NOT_STICKY;
	}
	/**
	 * Not reached on a normal start, because onStartCommand is overridden without calling super.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("onStartService");
	}
	 
}
