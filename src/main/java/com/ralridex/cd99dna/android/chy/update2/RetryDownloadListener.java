/*
 * Handles the Cancel button of the optional upgrade dialog. It sets updateState to 4 and starts a
 * DialogCheckThread with the activity, handler and version list, but only when a Handler was
 * supplied.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.ralridex.cd99dna.android.chy.update.DialogCheckThread;

import java.util.List;

final class RetryDownloadListener implements DialogInterface.OnClickListener
{

	final Activity activity;
	final Handler handler;
	final List versionList;
	
	RetryDownloadListener(Activity activity , Handler handler,List versionList)
	{
		this.activity = activity;
		this.handler=handler;
		this.versionList=versionList;
	}

	

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UpdateManager.updateState=4;
		DialogCheckThread dct=new DialogCheckThread(activity , handler,versionList);
		
		if (handler != null)
		{
			dct.start();
		}
	}
	
}
