package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.ActionResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class IntelligentControlUploadPicTask implements Runnable {

    final IntelligentControlActivity activity;

    IntelligentControlUploadPicTask(IntelligentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> userParms = new HashMap<>();
        userParms.put("Guid", activity.lastMessage);
        userParms.put("PicExt", activity.picExtension);
        // On API level 28 this field is sent as "android 28".
        userParms.put("osv", "android " + android.os.Build.VERSION.SDK_INT);
        userParms.put("key",
                DesUtil.encryptWithTimestamp(activity.userId));
        // 要上传的图片文件
        Map<String, File> files = new HashMap<>();
        files.put("Filedata", activity.captureFile);
        try {
            String post = HttpClient2.post(activity.uploadUrl,
                    userParms, files);
            Logger.info("post = " + post);
            // getString throws when any of the five keys is absent, and so does the constructor on
            // a non-JSON reply. Both paths end in the catch below without sending a message, so
            // the handler only receives fully filled results.
            JSONObject jsonObject = new JSONObject(post);
            ActionResult actionModel = new ActionResult();
            actionModel.setResultNumber(jsonObject.getString("ResultNumber"));
            actionModel.setResultMessage(jsonObject.getString("ResultMessage"));
            actionModel.setActionMessage(jsonObject.getString("ActionMessage"));
            actionModel.setActionType(jsonObject.getString("ActionType"));
            actionModel.setMusicType(jsonObject.getString("MusicType"));
            // A message with what 1 and the ActionResult as obj is the only message this task
            // sends.
            Message message = activity.uhfHandler.obtainMessage();
            message.obj=actionModel;
            message.what = 1;
            activity.uhfHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("onActivityResult request ERROR");
        }
    }
}
