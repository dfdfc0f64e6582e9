/*
 * One object can serve as both a button's OnClickListener and the dialog's OnCancelListener,
 * because every path calls finish on the same activity, whichever button was pressed.
 */
package com.ralridex.cd99dna.android.chy.barcode.core;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the screen when its camera error dialog is confirmed or cancelled. */
public final class DialogFinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final Activity activity;

	public DialogFinishListener(Activity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
