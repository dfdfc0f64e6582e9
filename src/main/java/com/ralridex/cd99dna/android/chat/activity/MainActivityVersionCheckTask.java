/*
 * Timer job that keeps MainActivity's ad, block and dialog XML files in step with the server. On
 * the first run, detected by createNewFile creating the local version file, it downloads the
 * version file and all three XML files and loads the ad list. Later runs fetch an encrypted total
 * version from headUrl and decrypt it. Only if it differs from storedTotalVersion do they compare
 * the last Version entry of the two version lists part by part. For each file that is missing or
 * out of date they start MyService, UpdateBlockXMLService or UpdateDialogXMLService. All results
 * are written straight into MainActivity fields.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;
import com.ralridex.cd99dna.android.chy.service.MyService;
import com.ralridex.cd99dna.android.chy.service.UpdateBlockXMLService;
import com.ralridex.cd99dna.android.chy.service.UpdateDialogXMLService;
import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TimerTask;

/**
 * 版本检查线程
 */
class MainActivityVersionCheckTask extends TimerTask
{
	
	final MainActivity activity;
	final File versionFile;
	final String localVersionPath;
	final String localVersionUrl;
	final String adXmlServerPath;
	final String adXmlPath;
	final String blockXmlServerPath;
	final String blockXmlPath;
	final String dialogXmlServerPath;
	final String dialogXmlPath;
	final DataHolder xmlDownloader;
	final String sdcardPicPath;

	MainActivityVersionCheckTask(MainActivity activity, File versionFile,
			String localVersionPath, String localVersionUrl,
			String adXmlServerPath, String adXmlPath,
			String blockXmlServerPath, String blockXmlPath,
			String dialogXmlServerPath, String dialogXmlPath,
			DataHolder xmlDownloader, String sdcardPicPath)
	{
		super();
		this.activity = activity;
		this.versionFile = versionFile;
		this.localVersionPath = localVersionPath;
		this.localVersionUrl = localVersionUrl;
		this.adXmlServerPath = adXmlServerPath;
		this.adXmlPath = adXmlPath;
		this.blockXmlServerPath = blockXmlServerPath;
		this.blockXmlPath = blockXmlPath;
		this.dialogXmlServerPath = dialogXmlServerPath;
		this.dialogXmlPath = dialogXmlPath;
		this.xmlDownloader = xmlDownloader;
		this.sdcardPicPath = sdcardPicPath;
	}
	
	public void run()
	{
		try
		{
			// ************************************************
			// *下载 Version.xml 监听版本
			// * 在手机存储中生成一份版本文件，对比服务器的
			// ****************************************************
			System.out.println("versionXMLPathFile is :" + versionFile);
			// createNewFile returns true only when the file did not exist and was just created, so
			// an existing file means an earlier run already got this far.
			if (versionFile.createNewFile())
			{
				// 直接下载
				DownloadUtil.downloadXml(localVersionPath, localVersionUrl);
				DownloadUtil.downloadXml(adXmlServerPath, adXmlPath);
				DownloadUtil.downloadXml(blockXmlServerPath, blockXmlPath);
				DownloadUtil.downloadXml(dialogXmlServerPath, dialogXmlPath);
				// The ad list is loaded from the server ad path. A null result is only logged, and
				// this first pass ends without any version comparison.
				activity.adList = this.xmlDownloader.loadAdsFromUrl(adXmlServerPath);
				if (activity.adList == null)
				{
					System.out.println("无法连接服务器下载adxml");
				}
			}
			else
			{
				// 下载服务器版本
				System.out.println("aaaa  is :" + activity.headUrl
						+ "AndroidUpgradeDir/Version.aspx");
				// The reply is an encrypted version string. null, "Failto" or text containing
				// "HTTP Error" are treated below as a failed fetch, and nothing is updated.
				activity.encryptedStartVersion = HttpHelper.fetchUrl(activity.headUrl
						+ "AndroidUpgradeDirs/Version.aspx");
				System.out.println("startVersion_des  is :" + activity.encryptedStartVersion);

				if (activity.encryptedStartVersion != null && activity.encryptedStartVersion != "Failto"
						&& activity.encryptedStartVersion.indexOf("HTTP Error") == -1)
				{
					// VersionParser.decrypt gets "android" as its second argument. Any failure
					// ends the run before storedTotalVersion is compared.
					try
					{
						// startVersion_des中的version值赋值给全局变量
						activity.startVersion = VersionParser.decrypt(
								activity.encryptedStartVersion, "android");
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
						return;
					}
					System.out.println("startVersion is :" + activity.startVersion
							+ ", totalVersion is :" + activity.storedTotalVersion);

					// Equal total versions mean nothing changed on the server, so the per-file
					// comparison and service starts are skipped.
					if (!activity.startVersion.equals(activity.storedTotalVersion))
					{
						// **********************************
						// * 服务器版本有更新
						// * 1. 对手机版本文件进行更新
						// * 2. 对手机列表文件进行更新
						// **************************************
						activity.versionList = this.xmlDownloader.loadVersionsFromFile(
								localVersionUrl, localVersionPath);
						try
						{
							// If this list cannot be loaded, message 20 goes to activity.handler
							// and the run stops before any service starts.
							activity.localVersionList = this.xmlDownloader.loadVersionsFromUrl(localVersionPath);
						}
						catch (Exception e2)
						{
							e2.printStackTrace();
							// The Message object only supplies the number; sendEmptyMessage sends
							// 20 without it.
							Message msg = new Message();
							msg.what = 20;
							activity.handler.sendEmptyMessage(msg.what);
							return;
						}
						try
						{
							// The newest entry is the last element: with three entries, index 2 is
							// read. An empty list gives index -1, which throws, and the run ends
							// here with the "no data" log.
							activity.serverAdVersion = ((Version) ((Map) activity.versionList
									.get(this.activity.versionList.size() - 1)).get("version"))
									.getAdVersion();
						}
						catch (Exception e)
						{
							System.out.println(" 获取不到数据，不做更新内容");
							return;
						}
						// Block and dialog numbers come from the same last entries of both lists
						// as the ad numbers.
						activity.serverBlockVersion = ((Version) ((Map) activity.versionList
								.get(activity.versionList.size() - 1)).get("version")).getBlockVersion();
						activity.serverDialogVersion = ((Version) ((Map) activity.versionList
								.get(activity.versionList.size() - 1)).get("version")).getDialogVersion();
						activity.localAdVersion = ((Version) ((Map) activity.localVersionList
								.get(activity.localVersionList.size() - 1)).get("version")).getAdVersion();
						activity.localBlockVersion = ((Version) ((Map) activity.localVersionList.get(activity.localVersionList
								.size() - 1)).get("version")).getBlockVersion();
						activity.localDialogVersion = ((Version) ((Map) activity.localVersionList.get(activity.localVersionList
								.size() - 1)).get("version")).getDialogVersion();

						// ******** 判断是否更新adxml**********
						if (!new File(adXmlPath).exists()
								|| activity.serverAdVersion != activity.localAdVersion)
						{
							// A missing local file forces the update even when the numbers agree,
							// so deleting the ad XML on the device is enough to fetch it again.
							// MyService also receives the SD card picture path.
							System.out.println("进入更新adxml");
							Intent intent = new Intent();
							intent.putExtra("adXMLPath", adXmlPath);// 把本地的xml位置传过去
							intent.putExtra("adXMLPath_server", adXmlServerPath);// 把服务器xml的位置传过去
							intent.putExtra("sdcardPICPath", sdcardPicPath);
							intent.setClass(activity, MyService.class);
							activity.startService(intent);
						}
						// ******** 判断是否更新blockxml**********
						if (!new File(blockXmlPath).exists()
								|| activity.serverBlockVersion != activity.localBlockVersion)
						{
							// Same rule for the block XML: UpdateBlockXMLService receives the
							// local and server paths.
							System.out.println("进入更新blockxml");
							Intent intent = new Intent();
							intent.putExtra("blockXMLPath", blockXmlPath);// 把本地的xml位置传过去
							intent.putExtra("blockXMLPath_server",
									blockXmlServerPath);// 把服务器xml的位置传过去
							intent.setClass(activity, UpdateBlockXMLService.class);
							activity.startService(intent);
						}
						// ******** 判断是否更新dialogxml**********
						if (!new File(dialogXmlPath).exists()
								|| activity.serverDialogVersion != activity.localDialogVersion)
						{
							// Same rule for the dialog XML, handled by UpdateDialogXMLService.
							System.out.println("进入到更新dialogxml");
							Intent intent = new Intent();
							intent.putExtra("dialogXMLPath", dialogXmlPath);// 把本地的xml位置传过去
							intent.putExtra("dialogXMLPath_server",
									dialogXmlServerPath);// 把服务器xml的位置传过去
							intent.setClass(activity, UpdateDialogXMLService.class);
							activity.startService(intent);
						}
						// 手机上版本文件更新
						versionFile.delete();
						// The old version file is deleted before the download. If the download
						// leaves no file, the next run's createNewFile succeeds and takes the
						// first-run branch again.
						DownloadUtil.downloadXml(localVersionPath,
								localVersionUrl);
					}
					else
					{
						// The log line carries the current time in milliseconds, which tells
						// successive checks apart.
						System.out.println("服务器总版本为null或者版本一样，不需要更新XML" + System.currentTimeMillis());
					}
				}
				else
				{
					System.out.println("无法获取服务器startVersion_des");
				}
			}
		}
		catch (IOException e)
		{
			// An IOException anywhere in the block, including from createNewFile, ends this run
			// with only a log.
			e.printStackTrace();
			System.out.println("找不到服务器的XML文件");
		}
	}
}
