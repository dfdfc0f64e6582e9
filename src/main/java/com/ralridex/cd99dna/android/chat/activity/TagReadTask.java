/*
 * Reads an NFC-V tag's UID and blocks 1 to 27 and posts them, with the activity's location, to the
 * identify service. On any reply other than "0", it opens WebMtActivity through OpenWebMtTask on
 * the UI thread. A "0" reply or any exception hands the tag to the activity's readDnaData instead.
 * It also stores the NfcV handle in the activity's nfcV field.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.HashMap;
import java.util.Map;

class TagReadTask implements Runnable {
    final MyIdentifyActivity activity;
    final Tag tag;
    final Intent intent;

    TagReadTask(MyIdentifyActivity activity, Tag tag, Intent intent) {
        this.activity = activity;
        this.tag = tag;
        this.intent = intent;
    }

    @Override
    public void run() {
        ((MyIdentifyActivity) activity).nfcV = NfcV.get(tag);
        byte[] uid = ((MyIdentifyActivity) activity).nfcV.getTag().getId();
        String tid = HexUtil.bytesToHexReversed(uid, 0, uid.length);
        System.out.println("鉴定tid:" + tid);
        StringBuilder sb = new StringBuilder();
        // Blocks are read in order, a "LOST" result stops the loop, and all-zero blocks are left
        // out; for example, blocks 1="0A0B0C0D", 2="00000000" and 3="11223344" give
        // "1.0A0B0C0D-3.11223344-".
        for (int i = 1; i < 28; i++) {
            String ss = activity.nfcReader.readNfcVBlock(intent, i);
            if ("LOST".equals(ss))
                break;
            if (!"00000000".equals(ss)) {
                sb.append(i + "." + ss + "-");
            }
        }
        String data = "";
        // Drops the trailing "-"; if no block was kept, Data is sent as an empty string.
        if (sb.length() > 0)
            data = sb.toString().substring(0, sb.toString().length() - 1);

        Logger.debug("Data : " + data);
        Map<String, String> params = new HashMap<>();
        params.put("Tid", tid);
        params.put("Data", data);
        // Location is sent as "lon,lat-altitude", for example "113.9,22.5-30.0".
        params.put("GPS", activity.lon + "," + activity.lat + "-" + activity.altitude);
        Logger.debug("GPS : " + activity.lon + "," + activity.lat + "-" + activity.altitude);
        try {
            String result = HttpClient2.post("https://m.tagcheck.example/Identify/DNAIdentifyMt", params, null);
            Logger.debug("result : " + result);
            // Any reply other than exactly "0" is taken as the result URL for WebMtActivity.
            if (!"0".equals(result)) {
                // Starting the screen and closing the progress dialog are posted to the UI thread,
                // whereas readDnaData is called on whichever thread runs this task.
                activity.runOnUiThread(new OpenWebMtTask(this, result));
            } else {
                activity.readDnaData(intent, tid);
            }
        } catch (Exception e) {
            // A network or parse failure takes the same fallback as a "0" reply.
            e.printStackTrace();
            activity.readDnaData(intent, tid);
        }
    }
}
