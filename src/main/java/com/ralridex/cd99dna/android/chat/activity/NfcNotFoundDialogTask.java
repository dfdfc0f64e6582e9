/*
 * Replaces the progress dialog with the activity's loading dialog, reached through task.activity,
 * which carries a chip-not-detected message. Touching outside does not close it; its OK button
 * dismisses it through NfcNotFoundOkListener.
 */
package com.ralridex.cd99dna.android.chat.activity;

class NfcNotFoundDialogTask implements Runnable {
    final InspectionNfcTagReadTask task;

    NfcNotFoundDialogTask(InspectionNfcTagReadTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.dismissProgressDialog();
        this.task.activity.showLoadingDialog();
        this.task.activity.loadingDialog.setMessageText("未检测到合法的ACME芯片");
        this.task.activity.loadingDialog.setCanceledOnTouchOutside(false);
        this.task.activity.loadingDialog.setPositiveButton("确定", new NfcNotFoundOkListener(this));
    }
}
