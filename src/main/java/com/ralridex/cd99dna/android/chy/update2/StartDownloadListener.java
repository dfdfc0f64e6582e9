/*
 * Handles confirming the optional upgrade: it sets updateState to 3 and has
 * UpdateManager.startDownload show progress and fetch the package.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.app.Activity;
import android.content.DialogInterface;

final class StartDownloadListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	
	StartDownloadListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UpdateManager.updateState=3;
		UpdateManager.startDownload(activity);
	}
	
}
