/*
 * Click listener that closes the WPatrolLogActivity passed to its constructor on every click.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class WPatrolCloseListener implements View.OnClickListener {
	final WPatrolLogActivity activity;

	WPatrolCloseListener(WPatrolLogActivity wpatrollogactivity) {
		activity = wpatrollogactivity;
	}

	public void onClick(View v) {
		// The clicked view is ignored, so any view this listener is attached to closes the
		// activity.
		activity.finish();
	}
}
