/*
 * Background upload task that sends the activity's captureFile with its metadata as a multipart
 * request to the URL held in appVersion. It parses the JSON reply into an ActionResult and hands
 * it to handler11, so the result is handled on that handler's thread. It reads pendingUrl,
 * pickedImageExt, userId, captureFile and appVersion from the activity, so these must be set
 * before the runnable starts.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.ActionResult;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AltPicUploadRunnable implements Runnable {

	final SalesPromotionActivity activity;
	
	AltPicUploadRunnable(SalesPromotionActivity instance) {
		this.activity = instance;
	}

	public void run() {
		Map<String, String> dataParams = new HashMap<>();
		dataParams.put("Guid", activity.pendingUrl);
		dataParams.put("PicExt", activity.pickedImageExt);
		dataParams.put("osv", "android " + Build.VERSION.SDK_INT);
		dataParams.put("key", DesUtil.encryptWithTimestamp(activity.userId));
		Map<String, File> fileParams = new HashMap<>();
		fileParams.put("Filedata", activity.captureFile);
		// Network, parse and missing-key failures all land in the catch, where they are only
		// logged and handler11 gets no message.
		try {
			String jsonObj = HttpClient2.post(activity.appVersion, dataParams, fileParams);
			Logger.log(activity.logTag, "post = " + jsonObj);
			// Each getString throws if its key is absent, so all five keys are required;
			// ActionMessage is stored as received, without URL decoding.
			JSONObject jsonObject = new JSONObject(jsonObj);
			ActionResult result = new ActionResult();
			result.setResultNumber(jsonObject.getString("ResultNumber"));
			result.setResultMessage(jsonObject.getString("ResultMessage"));
			result.setActionMessage(jsonObject.getString("ActionMessage"));
			result.setActionType(jsonObject.getString("ActionType"));
			result.setMusicType(jsonObject.getString("MusicType"));
			Message message = activity.handler11.obtainMessage();
			message.what = 1;
			message.obj = result;
			activity.handler11.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(activity.logTag, "onActivityResult request ERROR");
		}
	}

}
