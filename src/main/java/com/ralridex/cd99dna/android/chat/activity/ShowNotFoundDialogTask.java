/*
 * Runnable that replaces the progress dialog with the loading dialog showing a not-found message.
 * Touching outside does not close the dialog, so only its positive button, wired to
 * DialogOkClickListener, dismisses it.
 */
package com.ralridex.cd99dna.android.chat.activity;

class ShowNotFoundDialogTask implements Runnable {

    final IntelligentControlNfcTagReadTask parent;

    ShowNotFoundDialogTask(IntelligentControlNfcTagReadTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.showLoadingDialog();
        parent.activity.loadingDialog.setMessageText("未检测到合法的SampleTag芯片");
        parent.activity.loadingDialog.setCanceledOnTouchOutside(false);
        parent.activity.loadingDialog.setPositiveButton("确定", new DialogOkClickListener(this));
    }

}
