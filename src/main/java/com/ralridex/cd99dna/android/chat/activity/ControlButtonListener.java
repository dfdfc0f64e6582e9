/*
 * Click handler that only dismisses IntelligentControlActivity's loading dialog, whichever view
 * was clicked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class ControlButtonListener implements View.OnClickListener
{
	final IntelligentControlActivity activity;

	ControlButtonListener(IntelligentControlActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.dismissLoadingDialog();
	}
}
