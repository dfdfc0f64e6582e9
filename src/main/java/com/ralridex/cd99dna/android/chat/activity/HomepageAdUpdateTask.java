/*
 * Checks the server's homepage ad JSON against the version stored on disk and, when the server's
 * is newer, saves the ad images, rewrites the local JSON file and tells the UI handler to rebuild
 * the carousel. The fetched array is kept in the static CD99DNAActivity.pendingJsonArray, which
 * both the image save and the JSON build read.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.HttpHelper;

import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据更新任务
 */
class HomepageAdUpdateTask implements Runnable {

    final CD99DNAActivity activity;
    HomepageAdUpdateTask(CD99DNAActivity a) { activity = a; }

    @Override
    public void run() {
        // Reset first so that a current version or a failed fetch leaves an empty array rather
        // than one from an earlier run.
        CD99DNAActivity.pendingJsonArray = new JSONArray();
        try {
            System.out.println("开始获取网络json的数据");
            JSONObject json = new JSONObject(HttpHelper.fetchUrl(activity.resources.getString(R.string.homepagejsonurl)));
            System.out.println("得到网络json的数据为:" + json.toString());
            int newVersion = json.getInt("version");
            int currentVersion = com.ralridex.cd99dna.android.chy.ad.json.AdJsonUtil.readVersion(ClassicMarketingActivity.rootDir + "adjson/homepageAdJson.json");
            // Example: local 3 and server 3 skip the update; local 3 and server 4 go on to the
            // download.
            if (currentVersion >= newVersion) {
                System.out.println("已是最新版本，不用更新广告");
            } else {
                CD99DNAActivity.pendingJsonArray = json.getJSONArray("adJsonData");
                // The file is rewritten only when saveAdImages returns true; on false the old JSON
                // and its version stay, so the next run tries again.
                if (CD99DNAActivity.saveAdImages(activity, CD99DNAActivity.pendingJsonArray, ClassicMarketingActivity.rootDir + "adpic/")) {
                    String str = com.ralridex.cd99dna.android.chy.ad.json.AdJsonUtil.buildJson(CD99DNAActivity.pendingJsonArray, newVersion);
                    System.out.println("不是最新版本，不用更新广告");
                    if (str != null) {
                        System.out.println("开始更新json");
                        FileWriter fw = new FileWriter(ClassicMarketingActivity.rootDir + "adjson/homepageAdJson.json");
                        fw.write(str, 0, str.length());
                        fw.flush();
                        System.out.println("json文件更新结束");
                        // Sent only after the write has been flushed.
                        activity.uiHandler.sendEmptyMessage(-1); // 用新的广告重建轮播
                    } else {
                        System.out.println("json数据为空，文件更新失败");
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println("获取服务器数据失败");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("写json文件时出现读写异常");
        }
    }
}
