/*
 * Spinner dialog whose view is inflated in the constructor, so the message is set before it ever
 * shows; create is the only way to build one.
 */
package com.ralridex.cd99dna.android.chy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

/**
 * Progress dialog: a spinner with a message. create does not show it.
 */
public class LoadingProgressDialog extends Dialog {

	private LoadingProgressDialog(Context context, String message) {
		super(context, R.style.progress_dialog);
		setContentView(R.layout.dialog_loading2);
		((TextView) findViewById(R.id.loading2_message)).setText(message);
		// Touches outside do not close it; the back key is left alone.
		setCanceledOnTouchOutside(false);
	}

	public static LoadingProgressDialog create(Context context, String message) {
		return new LoadingProgressDialog(context, message);
	}
}
