package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class IntelligentControlGpsReportTask implements Runnable {

    final IntelligentControlWebViewClient parent;
    final String url;

    IntelligentControlGpsReportTask(IntelligentControlWebViewClient parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        Map<String, String> userParms = new HashMap<>();
        // Longitude comes first: longitude 116.4 and latitude 39.9 are sent as "116.4,39.9".
        userParms.put("GPS", parent.activity.longitude + "," + parent.activity.latitude);
        userParms.put("PhoneSN", parent.activity.imei2);
        try {
            String result = HttpClient2.post(url, userParms, null);
            Logger.info("result : " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
