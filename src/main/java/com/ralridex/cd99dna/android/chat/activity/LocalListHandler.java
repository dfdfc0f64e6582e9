/*
 * On every message, whatever its contents, attaches LocalActivity's adapter and a new
 * MenuItemClickListener to its list view.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新列表
 */
class LocalListHandler extends Handler
{
	final LocalActivity activity;
	
	LocalListHandler(LocalActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.listView.setAdapter(activity.adapter);
		activity.listView.setOnItemClickListener(activity.new MenuItemClickListener());
	}
}
