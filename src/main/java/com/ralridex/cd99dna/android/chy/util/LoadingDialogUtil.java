package com.ralridex.cd99dna.android.chy.util;

import android.app.Dialog;
import android.content.Context;

import com.ralridex.cd99dna.android.chy.widget.dialog.LoadingDialog2;

public class LoadingDialogUtil {
	/** A spinner dialog without text; the caller shows it. */
	public static Dialog createLoadingDialog(Context context) {
		return LoadingDialog2.create(context, null);
	}
}
