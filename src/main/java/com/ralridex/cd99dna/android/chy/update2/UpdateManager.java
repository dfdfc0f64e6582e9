/*
 * Decides whether the app must update by comparing the installed version code with the newest
 * entry of a parsed version list and with a version recorded in the "data" preferences. It then
 * shows the expired dialog, the upgrade dialog, an up-to-date dialog or an error dialog, or starts
 * DialogCheckThread. Static state carries results between steps: apkUrl and remoteVersion feed
 * ApkDownloadThread and onDownloadComplete, and updateState records the stage of the flow. A
 * download runs startDownload, then ApkDownloadThread, then onDownloadComplete, which commits
 * staged prefs and opens the installer before killing the process.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.update.DialogCheckThread;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * apk升级管理类
 * 
 */
public class UpdateManager {

	/**
	 * Set by checkUpdate from the last list entry and read by ApkDownloadThread, so checkUpdate
	 * must run before startDownload.
	 */
	static String apkUrl;
	static int localVersion=0;
	static int remoteVersion=0;
	static int mediVersion=0;
	public static int updateState=77;  //0 已经更新了最新版本 1 新版本没有替代旧版本 3 新版本依然使用旧版本  77尚未更新  88 已经显示升级  4正在尝试连接   5没网了上次程序中断升级 
	
	/**
	 * Filled by dialog listeners; a non-null editor means version data is staged and waiting for
	 * onDownloadComplete to commit it.
	 */
	static SharedPreferences prefs=null;
	static SharedPreferences.Editor prefsEditor=null;

	private static CheckBox checkBox;
	static File storageDir;
	public static boolean haveLoadedPart = false;
	
	private static int getLocalVersionCode(Activity activity)
			throws PackageManager.NameNotFoundException {
		PackageInfo pi = activity.getPackageManager().getPackageInfo(
				activity.getPackageName(), 0);
		return pi.versionCode;
	}

	/**
	 * 检查更新 * 
	 * @param listener
	 *            当前正处于前台的界面，用户弹出对话框，要求用户升级
	 */
	public static void checkUpdate(Activity listener,
			List<Map<String, Version>> versionList,
			String mediVersion2,
			String localTotalVersion,
			boolean showUpToDateAlert,
			Handler handler) {
		System.out.println("进入update升级");
		try {
			// If the package lookup fails, localVersion keeps its previous value, which is 0 on
			// the first call.
			localVersion = getLocalVersionCode(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (versionList != null)
		{
			//这里获得了远程最新数据，加入的时候得加入
			apkUrl = versionList.get(versionList.size()-1).get("version").getApkUrl();
			if(apkUrl==null){
				System.out.println("apkURL!!!!!!!!!!!!!!!!!!!!1111");
				Toast.makeText(listener, "暂无法获取升级信息，请稍候...", Toast.LENGTH_LONG).show();
				updateState=0;
				return;
			}
			System.out.println("这里得到的apkURL is:" + apkUrl);
			//获取远程服务器最新版本
			remoteVersion=versionList.get(versionList.size()-1).get("version").getVersionCode();
			
			SharedPreferences prefs=listener.getSharedPreferences("data", Activity.MODE_PRIVATE);
			// This is the version recorded after a finished download; when none is stored, the
			// current static value is the default.
			mediVersion=prefs.getInt("mediVersion", mediVersion);
			
			System.out.println("版本是："+localVersion +"/"  +mediVersion + "/"+remoteVersion);// 1 3 5 测试点
			// A prompt appears only when neither the installed version nor the recorded version
			// equals the remote one. For example, local 3, recorded 5 and remote 5 skip the prompt
			// because version 5 was already downloaded.
			if (localVersion!=remoteVersion&&mediVersion!=remoteVersion) 
			{
				
				//判断List中升级信息包的个数  Expired为跳版本标识符(升级模式为1)  是/否升级直接决定了本地版本是否可以使用
				int expiredCount=0;
				
				for(Map<String, Version> v : versionList){
					int code=v.get("version").getVersionCode();
					// Counts releases from the installed one up to, but not including, the newest
					// that have update mode 1. For example, local 3 and remote 5 with entries 3
					// (mode 1) and 4 (mode 0) give 1, which leads to the expired dialog.
					if(code>=localVersion&&code<remoteVersion&&v.get("version").getUpdateMode()==1){
						expiredCount++;
					}
				}
				
				if(expiredCount!=0){
					updateState=3;
					showExpiredDialog(listener,mediVersion2,true); //测试点 分别测试是/否 及次数为0的状态
					
				}else{
					
					updateState=1;
					showUpgradeDialog(listener,mediVersion2,localTotalVersion,handler,versionList); // 测试点
				}
				
				
			} 
			else 	//测试点
			{
				updateState=0;
				if (showUpToDateAlert) // 从手动 点击“检查更新”按钮执行检查的，要显示应用已是最新版本，用于用户手动检测更新。
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(listener);
					dialog.setCancelable(false);
					dialog.setTitle("您的应用已是最新版本");
					dialog.setPositiveButton("确定",
							new LatestVersionOkListener())
							.create();
					dialog.show();
					updateState=1;
				}
				else // 非手动点击检查更新
				{
					System.out.println("应用是最新版本");
					// An automatic check that finds nothing new passes the handler and the list on
					// to DialogCheckThread.
					new DialogCheckThread(listener, handler,versionList).start();
				}
			}
		}
		else
		// 服务端出了问题，无法获取所需的xml文件。
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(listener);
			dialog.setCancelable(false);
			dialog.setTitle("暂无法获取升级信息，请稍候再试");
			dialog.setPositiveButton("确定",
					new ErrorOkListener())
					.create();
			dialog.show();
			updateState=1;
		}
	}
	
	public static void showExpiredDialog(final Activity listener,final String mediVersion2,final boolean localVisible){
		updateState=3;
		AlertDialog.Builder dialog = new AlertDialog.Builder(listener);
		dialog.setCancelable(false);
		dialog.setTitle("版本升级");
		dialog.setMessage("此版本已过期，请升级后继续使用");
		// checkUpdate passes true as localVisible, so OK starts the download rather than opening
		// the website.
		dialog.setPositiveButton("确定", new ExpiredDialogOkListener(localVisible,listener,mediVersion2))
		.setNegativeButton("取消",new ExitOnCancelListener(listener))
		.create();
		dialog.show();
	}
	
	protected static void showUpgradeDialog(final Activity listener,final String mediVersion2,final String localTotalVersion,Handler handler,List<Map<String, Version>> versionList) { // 弹出对话框，提示最新的更新内容，是否立即升级。
		System.out.println("升级");
		final View view=listener.getLayoutInflater().inflate(R.layout.dialog,(ViewGroup)listener.findViewById(R.id.dialog));
		updateState=88;
		new AlertDialog.Builder(listener)
				.setTitle("版本升级")
				.setMessage("此版本已过期，请下载更新")
				.setCancelable(false)
				.setPositiveButton("确定",
						new StartDownloadListener(listener))
				.setNegativeButton("取消",
						new RetryDownloadListener(listener,handler,versionList)) 
				.setView(view)
				.create().show();
		
		// The checkbox lives in the inflated dialog view, so it is looked up there, and its
		// listener receives the version strings it needs.
		checkBox=view.findViewById(R.id.checkBox);
		checkBox.setOnCheckedChangeListener(new CheckBoxChangeListener(mediVersion2,listener,localTotalVersion));

	}
	
	public static void startDownload(Activity listener){
		System.out.println("apkurl  is :"+apkUrl);
		ProgressDialog pd=new ProgressDialog(listener);//第一转 创建进度条
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(true);
		pd.show();
		
		// The thread reports progress into pd and dismisses it on failure.
		new ApkDownloadThread(listener,pd).start();//开始下载apk文件。
		
	}
	
	static void onDownloadComplete(Activity listener) { 
		// The version chosen in a dialog is recorded once its download is complete, so a failed download asks again.
		if (prefsEditor != null) {
			mediVersion=remoteVersion;
			prefsEditor.commit();
		}
		installApk(listener);
		System.out.println("安装完毕");
	}
	
	

	static void installApk(Activity activity) {
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// This path must resolve to the same file that ApkDownloadThread wrote under storageDir
		// plus "/Download/".
		File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+activity.getString(R.string.apk_name));
	
		System.out.println("mFile is :"+mFile);
		i.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");// 开始安装
		System.out.println("开始安装");
		// The process is killed right after the installer is launched, so callers never regain
		// control.
		activity.startActivity(i);
		
		// 结束当前进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	

}
