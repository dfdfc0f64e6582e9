/*
 * Sends the follow-up for an inspection: the GuidKey, the remark, its id and an optional picture
 * go to the NfcInspection2 endpoint through HttpClient2. A RtnCode of "1" re-enables the submit
 * button and sends code 6 with RtnMsg to the activity's handler. Any other code re-enables the
 * button and sends 5.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResultSubmitTask implements Runnable {
    final InspectionResultRightActivity activity;

    ResultSubmitTask(InspectionResultRightActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            Map<String, String> params2 = new HashMap<>();
            Map<String, File> files = new HashMap<>();
            params2.put("GuidKey", this.activity.guidKey);
            params2.put("Remark", this.activity.remark);
            // An empty or null content is sent as RemarkId "0".
            params2.put("RemarkId", TextUtils.isEmpty(this.activity.content) ? "0" : this.activity.content);
            params2.put("osv", "android " + Build.VERSION.SDK_INT);
            // The key is built from the fixed text "0", not from a user id.
            params2.put("key", DesUtil.encryptWithTimestamp("0"));
            // PicExt and Filedata1 are added only when present, so a submission without a picture
            // posts an empty file map.
            if (this.activity.fileExtension != null) {
                params2.put("PicExt", this.activity.fileExtension);
            }
            if (this.activity.savedFile != null) {
                files.put("Filedata1", this.activity.savedFile);
            }
            String result = HttpClient2.post("http://m.tagservice.example/PhoneWebAPI/NfcInspection2", params2, files);
            JSONObject json = new JSONObject(result);
            Log.d(this.activity.logTag, "post = " + result);
            String code = json.getString("RtnCode");
            if ("1".equals(code)) {
                this.activity.submitButton.setClickable(true);
                String msgString = json.getString("RtnMsg");
                Message msg2 = this.activity.handler.obtainMessage();
                msg2.what = 6;
                msg2.obj = msgString;
                this.activity.handler.sendMessage(msg2);
            } else {
                this.activity.submitButton.setClickable(true);
                Message msg4 = this.activity.handler.obtainMessage();
                msg4.what = 5;
                this.activity.handler.sendMessage(msg4);
            }
        } catch (Exception e) {
            Log.e(this.activity.logTag, "btnSubmit ERROR");
            e.printStackTrace();
            Message msg3 = this.activity.handler.obtainMessage();
            msg3.what = 5;
            this.activity.handler.sendMessage(msg3);
        }
    }
}
