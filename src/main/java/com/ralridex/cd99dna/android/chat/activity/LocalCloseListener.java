/*
 * Click handler that finishes LocalActivity, whichever view triggered it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class LocalCloseListener implements View.OnClickListener
{
	final LocalActivity activity;
	
	LocalCloseListener(LocalActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
