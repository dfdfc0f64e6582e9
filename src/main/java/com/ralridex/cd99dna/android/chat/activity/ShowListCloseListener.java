/*
 * Click handler that closes ShowListActivity by finishing it, with no other cleanup.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class ShowListCloseListener implements View.OnClickListener {
	final ShowListActivity activity;

	ShowListCloseListener(ShowListActivity showListActivity) {
		activity = showListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
