/*
 * Runnable that swaps the progress dialog for the activity's loading dialog, titled as a
 * chip-not-detected alert; showLoadingDialog runs before the setters touch loadingDialog, and
 * outside taps cannot cancel it.
 */
package com.ralridex.cd99dna.android.chat.activity;

class ChipNotFoundTask implements Runnable {
    final NfcTagTask holder;

    ChipNotFoundTask(NfcTagTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.dismissProgressDialog();
        holder.activity.showLoadingDialog();
        holder.activity.loadingDialog.setTitleText("未检测到合法的Acme芯片");
        holder.activity.loadingDialog.setCanceledOnTouchOutside(false);
        holder.activity.loadingDialog.setPositiveButton("确定", new NestedActionClickListener(this));
    }
}
