/*
 * Ties the SMB stream server's lifetime to this service. onCreate starts the server's thread;
 * onDestroy calls d, a and clear on its server and then interrupts the thread. onBind returns
 * null, so the service cannot be bound.
 */
package com.ralridex.cd99dna.android.chy.ishare.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralridex.cd99dna.android.chy.ishare.media2.SmbStreamServer;

import org.a.a.i;

public class PlayFileService extends Service {

	private SmbStreamServer streamServer = null;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
	   	streamServer = new SmbStreamServer();
	   	streamServer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		i ss = streamServer.getServer();
		ss.d();
		ss.a();
		ss.clear();
		streamServer.interrupt();
	}

	

}
