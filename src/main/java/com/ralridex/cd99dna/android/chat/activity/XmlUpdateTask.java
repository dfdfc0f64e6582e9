/*
 * Timer job that keeps the local XML files in step with the server. A first run, detected when
 * createNewFile succeeds on the version file, downloads the version, ad, block and dialog XML and
 * loads the ad list from the server. Later runs fetch and decrypt a server start version. When it
 * differs from activity.storedTotalVersion, the job compares per-kind versions, starts one service
 * for each stale or missing file, and downloads the version XML again. All results are written
 * into fields of the activity, which it shares with this task.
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

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

class XmlUpdateTask extends TimerTask {

    final CD99DNAActivity activity;
    final File versionXmlFile;
    final String versionXmlServerPath;
    final String versionXmlPath;
    final String adXmlServerPath;
    final String adXmlPath;
    final String blockXmlServerPath;
    final String blockXmlPath;
    final String dialogXmlServerPath;
    final String dialogXmlPath;
    final DataHolder xmlParser;
    final String sdcardPicPath;

    XmlUpdateTask(CD99DNAActivity activity, File versionXmlFile, String versionXmlServerPath, String versionXmlPath, String adXmlServerPath, String adXmlPath, String blockXmlServerPath, String blockXmlPath, String dialogXmlServerPath, String dialogXmlPath, DataHolder Parser, String sdcardPicPath) {
        this.activity = activity;
        this.versionXmlFile = versionXmlFile;
        this.versionXmlServerPath = versionXmlServerPath;
        this.versionXmlPath = versionXmlPath;
        this.adXmlServerPath = adXmlServerPath;
        this.adXmlPath = adXmlPath;
        this.blockXmlServerPath = blockXmlServerPath;
        this.blockXmlPath = blockXmlPath;
        this.dialogXmlServerPath = dialogXmlServerPath;
        this.dialogXmlPath = dialogXmlPath;
        this.xmlParser = Parser;
        this.sdcardPicPath = sdcardPicPath;
    }

    @Override
    public void run() {
        try {
            System.out.println("versionXMLPathFile is :" + versionXmlFile);
            // createNewFile returns true only when the file did not exist and has just been
            // created empty, so this branch is the first-run case. It may throw IOException, which
            // the outer catch handles.
            if (versionXmlFile.createNewFile()) {
                /**
                 * 如果version.xml为空，那么下载所有的xml文件
                 */
                DownloadUtil.downloadXml(versionXmlServerPath,versionXmlPath);
                DownloadUtil.downloadXml(adXmlServerPath, adXmlPath);
                DownloadUtil.downloadXml(blockXmlServerPath, blockXmlPath);
                DownloadUtil.downloadXml(dialogXmlServerPath, dialogXmlPath);

                // The ad list is loaded from the server path, not from the file just downloaded. A
                // null result is only logged, and activity.serverAds stays null.
                activity.serverAds = xmlParser.loadAdsFromUrl(adXmlServerPath);
                if(activity.serverAds==null){
                	System.out.println("无法连接服务器下载adxml");
                }
            } else {
                System.out.println("aaaa  is :"+activity.headUrl+"AndroidUpgradeDir/Version.aspx");
                activity.encryptedStartVersion = HttpHelper.fetchUrl(activity.headUrl+"AndroidUpgradeDirs/Version.aspx");
                System.out.println("startVersion_des  is :"+activity.encryptedStartVersion );
                // A null response, or one containing "HTTP Error", skips the whole update and only
                // logs.
                if(activity.encryptedStartVersion!=null&&activity.encryptedStartVersion!="Failto"&&activity.encryptedStartVersion.indexOf("HTTP Error")==-1){//当服务器versionname的判定值存在时
                    try {
                        // A decrypt failure prints its stack trace and ends this run, leaving
                        // startVersion unchanged.
                        activity.startVersion = VersionParser.decrypt(
                        		activity.encryptedStartVersion, "android");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    System.out.println("startVersion is :"+activity.startVersion+", totalVersion is :"+activity.storedTotalVersion);
                    // Everything below runs only when the decrypted server version differs from
                    // activity.storedTotalVersion; equal values just log and leave every XML file
                    // untouched.
                    if(!activity.startVersion.equals(activity.storedTotalVersion)) {//服务器怕versionname与本地的不一致时
                    	
                        // serverVersions comes from loadVersionsFromFile given the local path and
                        // the server path, while localVersions comes from loadVersionsFromUrl on
                        // the server path. The comparisons below use the lists under these names.
                        activity.serverVersions = xmlParser.loadVersionsFromFile(versionXmlPath, versionXmlServerPath);
                        try {
                            activity.localVersions = xmlParser.loadVersionsFromUrl(versionXmlServerPath);

                       } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        // 初始化版本请求失败
                        message.what = 20;
                        // A failure loading localVersions sends empty message 20 to
                        // activity.uiHandler and stops. The Message object is used only for its
                        // what value.
                        activity.uiHandler.sendEmptyMessage(message.what);
                        return;
                        }

                        // 获取服务器端版本
                        try {
                            // Versions are read from the last entry of each list, under the key
                            // "version"; with three entries, index 2 is read. An empty or
                            // malformed serverVersions ends the run here with only a log line.
                            activity.serverAdVersion = activity.serverVersions.get(activity.serverVersions.size() - 1).get("version").getAdVersion();
                        }catch (Exception e){
                            System.out.println(" 获取不到数据，不做更新内容");
                            return;
                        }
                        // These reads sit outside the try and reuse the same last entry, so they
                        // rely on the ad read above having succeeded.
                        activity.serverBlockVersion = activity.serverVersions.get(activity.serverVersions.size() - 1).get("version").getBlockVersion();
                        activity.serverDialogVersion = activity.serverVersions.get(activity.serverVersions.size() - 1).get("version").getDialogVersion();
                        // 获取本地的版本
                        activity.localAdVersion = activity.localVersions.get(activity.localVersions.size() - 1).get("version").getAdVersion();
                        activity.localBlockVersion = activity.localVersions.get(activity.localVersions.size() - 1).get("version").getBlockVersion();
                        activity.localDialogVersion = activity.localVersions.get(activity.localVersions.size() - 1).get("version").getDialogVersion();
 
                        // Each kind is refreshed by its own service when its local file is missing
                        // or its two versions differ. The three checks are independent, so
                        // anywhere from zero to three services may start in one run.
                        if (!(new File(adXmlPath)).exists()
                                || (activity.serverAdVersion != activity.localAdVersion)) {
                            //adxml文件不存在或者版本不同，使用service更新
                            System.out.println("进入更新adxml");
                            // MyService receives the ad paths plus sdcardPicPath, while the block
                            // and dialog services below receive only their two paths.
                            Intent MyIntent = new Intent();
                            MyIntent.putExtra("adXMLPath", adXmlPath);
                            MyIntent.putExtra("adXMLPath_server", adXmlServerPath);
                            MyIntent.putExtra("sdcardPICPath", sdcardPicPath);
                            MyIntent.setClass(activity, MyService.class);
                            activity.startService(MyIntent);
                        }
                        if (!(new File(blockXmlPath)).exists()
                                || (activity.serverBlockVersion != activity.localBlockVersion)) {
                            //blockxml文件不存在或者版本不同，使用service更新
                            System.out.println("进入更新blockxml");
                            Intent MyIntent = new Intent();
                            MyIntent.putExtra("blockXMLPath", blockXmlPath);
                            MyIntent.putExtra("blockXMLPath_server", blockXmlServerPath);
                            MyIntent.setClass(activity,UpdateBlockXMLService.class);
                            activity.startService(MyIntent);
                        }
                        if (!(new File(dialogXmlPath)).exists()
                                || (activity.serverDialogVersion != activity.localDialogVersion)) {
                            //dialogxml文件不存在或者版本不同，使用service更新
                            System.out.println("进入到更新dialogxml");
                            Intent MyIntent = new Intent();
                            MyIntent.putExtra("dialogXMLPath", dialogXmlPath);
                            MyIntent.putExtra("dialogXMLPath_server", dialogXmlServerPath);
                            MyIntent.setClass(activity,UpdateDialogXMLService.class);
                            activity.startService(MyIntent);
                        }

                        // The version file is deleted and then fetched again from the server path.
                        // startService returns immediately, so this download does not wait for the
                        // services started above.
                        versionXmlFile.delete();

                        DownloadUtil.downloadXml(versionXmlServerPath,versionXmlPath);
                    }else{
                        System.out.println("服务器总版本为null或者版本一样，不需要更新XML"+System.currentTimeMillis());
                        
                    }
                }else{
                	System.out.println("无法获取服务器startVersion_des");
                }
                
            }
        } catch (IOException e) {
            // An IOException from createNewFile or from the calls above ends the run with a log
            // line. No other exception type is caught here.
            e.printStackTrace();
            System.out.println("找不到服务器的XML文件");
        }
    }
	
}
