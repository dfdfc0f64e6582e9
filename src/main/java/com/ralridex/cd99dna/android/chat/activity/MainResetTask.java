/*
 * Timer task that clears the static MainActivity.adShown flag and sets MainActivity.upgradeShown,
 * which are shared by all instances.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.util.TimerTask;

class MainResetTask extends TimerTask
{
	final MainActivity activity;
	
	MainResetTask(MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public void run()
	{
		MainActivity.adShown = false;
		MainActivity.upgradeShown = true;
	}
}
