/*
 * Click handler that finishes MainActivity, whichever view was clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

/**
 * 关闭监听器
 */
class MainCloseListener implements View.OnClickListener
{
	final MainActivity activity;
	
	MainCloseListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
