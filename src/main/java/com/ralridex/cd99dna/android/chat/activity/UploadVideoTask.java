/*
 * Posts the video form and files to PlayVideoActiviy's uploadUrl. When the JSON reply's
 * ResultNumber is "0", it hands UploadDoneTask to the UI thread to confirm and close the screen.
 * Any other number, malformed JSON or an IOException is only logged, and the screen stays open.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.text.TextUtils;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadVideoTask implements Runnable{
	final PlayVideoActiviy activity ;
	
	/**
	 * Untyped maps passed straight to HttpClient2.post; the caller decides their keys and value
	 * types.
	 */
	final Map params ;
	
	final Map files ;
	
	UploadVideoTask(PlayVideoActiviy activity, Map params, Map files) {
		this.activity = activity ;
		this.params = params ;
		this.files = files ;
	}
	
	@Override
	public void run() {
		String result;
		try {
			// The post runs on the thread that runs this task, and only the completion work is
			// moved to the UI thread.
			result = HttpClient2.post(activity.uploadUrl, params, files);
			Logger.info("result : " + result);

			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultNumber = jsonObject.getString("ResultNumber");
				if (!TextUtils.isEmpty(resultNumber)) {
					// The empty check comes before the "0" comparison, so a blank ResultNumber is
					// ignored like any other non-zero value.
					if ("0".equals(resultNumber)) {
						// 在主线程当中执行
						activity.runOnUiThread(new UploadDoneTask(this));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			Logger.error("ERROR!!!");
			e.printStackTrace();
		}
	}

}
