/*
 * Timer job for DNAMainEntry that keeps the ad, block and dialog XML files current. If the local
 * version file already exists, it fetches and decrypts the server's total version. When that
 * differs from storedTotalVersion, it compares the last entries of versionMaps and
 * localVersionMaps per file and starts MyService, UpdateBlockXMLService or UpdateDialogXMLService
 * for each file that is missing or changed. It then re-downloads the version file. If the file had
 * to be created, it downloads everything and loads adMaps instead. All results land in
 * DNAMainEntry fields.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.service.MyService;
import com.ralridex.cd99dna.android.chy.service.UpdateBlockXMLService;
import com.ralridex.cd99dna.android.chy.service.UpdateDialogXMLService;
import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TimerTask;

class MainEntryVersionCheckTask extends TimerTask {
    final DNAMainEntry activity;
    final File versionFile;
    final String versionPath;
    final String versionServerPath;
    final String adXmlServerPath;
    final String adXmlPath;
    final String blockXmlServerPath;
    final String blockXmlPath;
    final String dialogXmlServerPath;
    final String dialogXmlPath;
    final DataHolder xmlParser;
    final String sdcardPicPath;

    MainEntryVersionCheckTask(DNAMainEntry activity, File versionFile, String versionPath, String versionServerPath,
                     String adXmlServerPath, String adXmlPath, String blockXmlServerPath, String blockXmlPath,
                     String dialogXmlServerPath, String dialogXmlPath, DataHolder xmlParser, String sdcardPicPath) {
        this.activity = activity;
        this.versionFile = versionFile;
        this.versionPath = versionPath;
        this.versionServerPath = versionServerPath;
        this.adXmlServerPath = adXmlServerPath;
        this.adXmlPath = adXmlPath;
        this.blockXmlServerPath = blockXmlServerPath;
        this.blockXmlPath = blockXmlPath;
        this.dialogXmlServerPath = dialogXmlServerPath;
        this.dialogXmlPath = dialogXmlPath;
        this.xmlParser = xmlParser;
        this.sdcardPicPath = sdcardPicPath;
    }

    @Override
    public void run() {
        try {
            // 监测xml文件是否存在
            System.out.println("versionXMLPathFile is :" + versionFile);
            // createNewFile returning false means the file already existed, so this is a later
            // run. A freshly created file sends control to the full download at the end.
            if (!versionFile.createNewFile()) {
                System.out.println("aaaa  is :" + activity.headUrl + "AndroidUpgradeDir/Version.aspx");
                // 从服务端获取Version.xml
                activity.encryptedServerVersion = HttpHelper.fetchUrl(activity.headUrl + "AndroidUpgradeDirs/Version.aspx");
                System.out.println("startVersion_des  is :" + activity.encryptedServerVersion);

                // null, "Failto" and any reply containing "HTTP Error" skip the update and only
                // log.
                if (activity.encryptedServerVersion != null && activity.encryptedServerVersion != "Failto"
                        && activity.encryptedServerVersion.indexOf("HTTP Error") == -1) {
                    try {
                        // The second argument "android" is passed to VersionParser.decrypt. On any
                        // exception the run returns before comparing versions.
                        activity.serverVersion = VersionParser.decrypt(activity.encryptedServerVersion, "android");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    System.out.println("startVersion is :" + activity.serverVersion + ", totalVersion is :" + activity.storedTotalVersion);
                    // 如果服务器版本号与当前手机版本号不一致，更新xml
                    if (!activity.serverVersion.equals(activity.storedTotalVersion)) {
                        // Both lists come from the versionServerPath/versionPath pair through two
                        // different DataHolder loaders, and only their last entries are compared.
                        activity.versionMaps = xmlParser.loadVersionsFromFile(versionServerPath, versionPath);
                        try {
                            activity.localVersionMaps = xmlParser.loadVersionsFromUrl(versionPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the second list fails to load, empty message 20 goes to
                            // updateHandler and the run stops before any service starts.
                            Message msg = new Message();
                            msg.what = 20;
                            activity.updateHandler.sendEmptyMessage(msg.what);
                            return;
                        }
                        try {
                            // With four entries, index 3 is read. An empty list gives index -1,
                            // the exception is caught, and the run ends without updates.
                            activity.serverAdNo = activity.versionMaps.get(activity.versionMaps.size() - 1).get("version").getAdVersion();
                        } catch (Exception e) {
                            System.out.println(" 获取不到数据，不做更新内容");
                            return;
                        }

                        // 服务器端Version.xml中的版本号
                        activity.serverBlockNo = activity.versionMaps.get(activity.versionMaps.size() - 1).get("version").getBlockVersion();
                        activity.serverDialogNo = activity.versionMaps.get(activity.versionMaps.size() - 1).get("version").getDialogVersion();

                        // 本地Version.xml中的版本号versionNo
                        activity.localAdNo = activity.localVersionMaps.get(activity.localVersionMaps.size() - 1).get("version").getAdVersion();
                        activity.localBlockNo = activity.localVersionMaps.get(activity.localVersionMaps.size() - 1).get("version").getBlockVersion();
                        activity.localDialogNo = activity.localVersionMaps.get(activity.localVersionMaps.size() - 1).get("version").getDialogVersion();

                        // A missing local ad file triggers the update even when the numbers agree.
                        // MyService also gets the SD card picture path.
                        if (!new File(adXmlPath).exists() || activity.serverAdNo != activity.localAdNo) {
                            System.out.println("进入更新adxml");
                            Intent intent = new Intent();
                            intent.putExtra("adXMLPath", adXmlPath);
                            intent.putExtra("adXMLPath_server", adXmlServerPath);
                            intent.putExtra("sdcardPICPath", sdcardPicPath);

                            intent.setClass(activity, MyService.class);
                            activity.startService(intent);
                        }
                        if (!new File(blockXmlPath).exists() || activity.serverBlockNo != activity.localBlockNo) {

                            // Same rule for the block XML, handled by UpdateBlockXMLService.
                            System.out.println("进入更新blockxml");
                            Intent intent = new Intent();
                            intent.putExtra("blockXMLPath", blockXmlPath);
                            intent.putExtra("blockXMLPath_server", blockXmlServerPath);
                            intent.setClass(activity, UpdateBlockXMLService.class);
                            activity.startService(intent);
                        }
                        if (!new File(dialogXmlPath).exists() || activity.serverDialogNo != activity.localDialogNo) {
                            // Same rule for the dialog XML, handled by UpdateDialogXMLService.
                            System.out.println("进入到更新dialogxml");
                            Intent intent = new Intent();
                            intent.putExtra("dialogXMLPath", dialogXmlPath);
                            intent.putExtra("dialogXMLPath_server", dialogXmlServerPath);
                            intent.setClass(activity, UpdateDialogXMLService.class);
                            activity.startService(intent);
                        }

                        // 删除本地的Version.xml
                        versionFile.delete();
                        // 下载Version.xml
                        DownloadUtil.downloadXml(versionPath, versionServerPath);

                    } else {
                        System.out.println("服务器总版本为null或者版本一样，不需要更新XML" + System.currentTimeMillis());
                    }
                } else {
                    System.out.println("无法获取服务器startVersion_des");
                }
            } else {
                // First-run branch: the version file and all three XML files are fetched without
                // any comparison, then the ad list is loaded from adXmlServerPath.
                DownloadUtil.downloadXml(versionPath, versionServerPath);
                DownloadUtil.downloadXml(adXmlServerPath, adXmlPath);
                DownloadUtil.downloadXml(blockXmlServerPath, blockXmlPath);
                DownloadUtil.downloadXml(dialogXmlServerPath, dialogXmlPath);
                // 只执行一次
                activity.adMaps = xmlParser.loadAdsFromUrl(adXmlServerPath);
                // A null ad list is only logged, and nothing retries within this run.
                if (activity.adMaps == null) {
                    System.out.println("无法连接服务器下载adxml");
                }
            }
        } catch (IOException e1) {
            // An IOException from file creation or any call in the block ends the run with only a
            // log.
            e1.printStackTrace();
            System.out.println("找不到服务器的XML文件");
        }
    }
}
