/*
 * Handles the OK button of the expired-version dialog. When localVisible is true, it stages the
 * remote version code and the total-version string in the "data" preferences and starts the
 * download. Otherwise it sets the state to 0, finishes the activity and opens the website in a
 * browser.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ExpiredDialogOkListener implements DialogInterface.OnClickListener
{


	final boolean localVisible;
	final Activity listener;
	final String mediVersion2;
	
	ExpiredDialogOkListener( boolean localVisible,Activity listener, String mediVersion2){
		this.localVisible=localVisible;
		this.listener=listener;
		this.mediVersion2=mediVersion2;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		
		UpdateManager.updateState=3;
		if (localVisible) // 当前的版本不是最新版本，开始下载新版本；版本信息在下载完成时记录（UpdateManager.onDownloadComplete）。
		{
			// The prefs and editor go into UpdateManager's statics because onDownloadComplete
			// commits this editor only when it is non-null.
			UpdateManager.prefs=listener.getSharedPreferences("data", Context.MODE_PRIVATE);
			UpdateManager.prefsEditor=UpdateManager.prefs.edit();
			UpdateManager.prefsEditor.putInt("mediVersion", UpdateManager.remoteVersion);
			UpdateManager.prefsEditor.putString("totalVersion", mediVersion2);
			UpdateManager.startDownload(listener);
		
		} else
		// 否则关闭当前界面并打开官网
		{

			UpdateManager.updateState=0;
			listener.finish();

			Uri uri = Uri.parse("http://www.vendor-site.example/a/");

			Intent intent2 = new Intent();
			intent2.setAction("android.intent.action.VIEW");
			intent2.setData(uri);
			listener.startActivity(intent2);
		}
		
	}
	
}
