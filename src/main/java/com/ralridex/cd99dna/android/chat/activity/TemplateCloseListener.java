/*
 * Click handler that closes TemplateActivity by finishing it, with no other cleanup.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class TemplateCloseListener implements View.OnClickListener {
	final TemplateActivity activity;

	TemplateCloseListener(TemplateActivity templateActivity) {
		activity = templateActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
