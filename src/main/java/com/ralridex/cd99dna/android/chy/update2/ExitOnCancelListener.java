/*
 * Handles declining a mandatory upgrade. It resets UpdateManager.updateState to 0 and finishes the
 * given activity, so the outdated version stops being usable.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnClickListener {

	final Activity activity;

	ExitOnCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateManager.updateState=0;
		activity.finish();// 如果版本不是最新的，且强制用户更新，那么点击返回时，直接退出程序，必须通过升级版本之后才能使用程序。
	}

}
