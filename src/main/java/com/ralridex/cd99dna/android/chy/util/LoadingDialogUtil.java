/*
 * Shortcut to a LoadingProgressDialog with a null message, for screens that only need a busy
 * indicator.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.app.Dialog;
import android.content.Context;

import com.ralridex.cd99dna.android.chy.widget.dialog.LoadingProgressDialog;

public class LoadingDialogUtil {
	/** A spinner dialog without text; the caller shows it. */
	public static Dialog createLoadingDialog(Context context) {
		return LoadingProgressDialog.create(context, null);
	}
}
