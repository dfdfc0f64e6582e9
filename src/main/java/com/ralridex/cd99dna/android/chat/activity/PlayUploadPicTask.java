/*
 * Uploads a replacement picture in the background. It reads the target GUID, extension, image file
 * and upload URL from the fields PlayActivity filled in, so these must be set before the task
 * starts. It posts them as a multipart form and hands the parsed reply to the activity's handler
 * as message 1. The post blocks, so run() belongs on a worker thread, not the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.ActionResult;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PlayUploadPicTask implements Runnable{
	final PlayActivity playActivity ;
	
	PlayUploadPicTask(PlayActivity playActivity){
		this.playActivity = playActivity ;
	}

	@Override
	public void run() {
		// 参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("Guid", playActivity.changePicForGuid);
		params.put("PicExt", playActivity.changeImageExt);
		params.put("osv", "android " + android.os.Build.VERSION.SDK_INT);
		params.put("key", DesUtil.encryptWithTimestamp(playActivity.userName));
		// 上传的文件相关参数
		Map<String, File> files = new HashMap<String, File>();
		// Filedata is the multipart field name that carries the image file.
		files.put("Filedata", playActivity.changeImageFile);

		try {
			String result2 = HttpClient2.post(playActivity.changePicForUrl, params, files);
			// All five reply fields are read with getString, so a reply that lacks any one of them
			// throws; no message is sent, and the failure is only printed.
			JSONObject jsonObject = new JSONObject(result2);
			ActionResult actionResult = new ActionResult();
			actionResult.setResultNumber(jsonObject.getString("ResultNumber"));
			actionResult.setResultMessage(jsonObject.getString("ResultMessage"));
			actionResult.setActionMessage(jsonObject.getString("ActionMessage"));
			actionResult.setActionType(jsonObject.getString("ActionType"));
			actionResult.setMusicType(jsonObject.getString("MusicType"));

			// obtainMessage takes a pooled Message already bound to the activity's handler; what 1
			// marks a finished upload, with the ActionResult as obj.
			Message msg = playActivity.handler.obtainMessage();
			msg.what = 1;
			msg.obj = actionResult;
			playActivity.handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
