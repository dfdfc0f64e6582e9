/*
 * Posts the promotion host's current position as one longitude,latitude string, together with its
 * phone serial, to the given URL, and logs the raw reply.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class SalesPromotionGpsReportTask implements Runnable {
	final PromotionWebClient owner;
	final String url;


	SalesPromotionGpsReportTask(PromotionWebClient owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		Map<String, String> gpsParams = new HashMap<String, String>();
		// Longitude comes first: lon 104.06 and lat 30.67 give GPS=104.06,30.67.
		gpsParams.put("GPS", owner.host.lon + "," + owner.host.lat);
		gpsParams.put("PhoneSN", owner.host.imei3);
		try {
			Logger.log("result : "
					+ HttpClient2.post(url, gpsParams, null));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
