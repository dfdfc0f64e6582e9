/*
 * Background job that refreshes the cached grid-ad JSON in the same way as the head-ad updater.
 * Unlike that updater, it stores the fetched array in the activity's shared backupItems field,
 * which the pager and click handlers read. It compares the remote version with the one in
 * rootDir/adjson/gridJson.json. When the remote version is newer, it downloads the images into
 * rootDir/adpic/ and then rewrites the file.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.ad.json.AdJsonUtil;

import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GridJsonUpdater implements Runnable {
    final ClassicMarketingActivity activity;

    GridJsonUpdater(ClassicMarketingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        System.out.println("更新网格广告线程运行");

        // backupItems is reset to an empty array first, so it stays empty when the fetch fails or
        // the local version is already current.
        activity.backupItems = new JSONArray();
        try {
            System.out.println("开始获取网络json的数据");
            JSONObject jsonObject = new JSONObject(HttpHelper.fetchUrl(activity.resources.getString(R.string.gridjsonurl)));
            System.out.println("得到网络json的数据为:" + jsonObject.toString());

            int version = jsonObject.getInt("version");
            int version1 = AdJsonUtil.readVersion(ClassicMarketingActivity.rootDir + "adjson/gridJson.json");
            // A local version equal to or above the remote one returns early without touching
            // backupItems further, for example local 5 against remote 4.
            if (version1 >= version) {
                System.out.println("已是最新版本，不用更新广告");
                return;
            } else {
                activity.backupItems = jsonObject.getJSONArray("adJsonData");
                // The file is rewritten only if all images downloaded successfully and buildJson
                // returned non-null JSON.
                if (activity.downloadImagesToSd(activity.backupItems, ClassicMarketingActivity.rootDir + "adpic/")) {

                    String json1 = AdJsonUtil.buildJson(activity.backupItems, version);
                    System.out.println("不是最新版本，不用更新广告");
                    if (json1 != null) {
                        // write json file
                        System.out.println("开始更新json");
                        FileWriter fileWriter = new FileWriter(ClassicMarketingActivity.rootDir + "adjson/gridJson.json");
                        fileWriter.write(json1, 0, json1.length());
                        fileWriter.flush();
                        System.out.println("json文件更新结束");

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
