/*
 * Downloads one XML file when started. onStartCommand reads a server path and a local path from
 * the intent extras and passes them to DownloadUtil.downloadXml. It returns START_NOT_STICKY, so
 * after the process is killed the system does not recreate the service with a null intent. The
 * other callbacks only log. onDestroy also shows a toast and stops mediaPlayer when it is set.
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
import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;

public class MySecondService extends Service {
	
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

	/**
	 * Service.onStartCommand is what calls onStart, and the override below does not call super, so
	 * this method is not reached on a normal start.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("onStartService");
		
	}

	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// getExtras returns null when the intent has no extras, and the next line would then
		// throw.
		Bundle bundle3=intent.getExtras();
		// get plus a cast throws ClassCastException if the extra holds something other than a
		// String.
		final String sdcardXmlFile=(String)bundle3.get("sdcardXMLPath");
		final String serverXmlFile=(String)bundle3.getString("serverXMLPath");

		System.out.println("service中sdcardXMLFile"+sdcardXmlFile);

		System.out.println("开始下载");
		
		// Runs on the thread that delivers onStartCommand, which is the main thread.
		DownloadUtil.downloadXml(serverXmlFile,sdcardXmlFile);

        return START_NOT_STICKY;
	}
}
