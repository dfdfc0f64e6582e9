/*
 * On any message, closes MultiPicActivity's loading dialog, then shows the pictures and sets up
 * the folder popup, in that order.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;

class MultiPicHandler extends Handler
{
	final MultiPicActivity activity;
	
	MultiPicHandler(MultiPicActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		activity.loadingDialog.dismiss();
		activity.showPictures();
		activity.initFolderPopup();
	}
}
