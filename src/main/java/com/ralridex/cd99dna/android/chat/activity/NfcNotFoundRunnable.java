/*
 * UI-thread step posted by NfcTagReadRunnable that swaps the progress dialog for the loading
 * dialog with the chip-not-found message and a confirm button handled by NfcRetryClickListener.
 */
package com.ralridex.cd99dna.android.chat.activity;

class NfcNotFoundRunnable implements Runnable {

	final NfcTagReadRunnable task;
	
	NfcNotFoundRunnable(NfcTagReadRunnable instance) {
		this.task = instance;
	}

	@Override
	public void run() {
		task.activity.dismissProgressDialog();
        task.activity.showLoadingDialog();
        task.activity.loadingDialog.setMessageText("未检测到合法的99DNA芯片");
        // Outside touches are ignored, so only the button closes the dialog.
        task.activity.loadingDialog.setCanceledOnTouchOutside(false);
        task.activity.loadingDialog.setPositiveButton("确定", new NfcRetryClickListener(this));
	}

}
