package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class UploadGpsTask implements Runnable{
	
	final PlayWebViewClient client ;
	
	final String gpsUrl ;
	
	UploadGpsTask(PlayWebViewClient client, String gpsUrl) {
		this.client = client ;
		this.gpsUrl = gpsUrl ;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		// The location is sent longitude first, e.g. "116.4,39.9", using whatever values the
		// activity holds when the task runs.
		params.put("GPS", client.playActivity.longitude + "," + client.playActivity.latitude);
		params.put("PhoneSN", client.playActivity.imei);

		try {
			String result = HttpClient2.post(gpsUrl, params, null);
			Logger.info("result : " + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
