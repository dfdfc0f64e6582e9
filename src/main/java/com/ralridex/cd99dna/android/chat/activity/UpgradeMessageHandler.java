/*
 * Handler for NextMenuActivity that turns background results into UI steps by message code. Code 4
 * attaches the built menuAdapter and a new MenuItemClickListener to menuList. Code 1 dismisses
 * progressDialog2 and runs UpdateManager.checkUpdate, code 3 shows a short network toast, and code
 * 2 shows the DNAInfoDialog the same way DialogMessageHandler does.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.update2.UpdateManager;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

class UpgradeMessageHandler extends Handler {
    final NextMenuActivity activity;

    UpgradeMessageHandler(NextMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                activity.menuList.setAdapter(activity.menuAdapter);
                activity.menuList.setOnItemClickListener(activity.new MenuItemClickListener());
                break;
            case 1:
                System.out.println("coming UPDATE");
                activity.progressDialog2.dismiss();
                // checkUpdate reads fields filled by other tasks. LoadChildMenuRunnable sends code
                // 1 only after setting versionList, while startVersion holds whatever value it has
                // at that moment.
                UpdateManager.checkUpdate(activity, activity.versionList, activity.startVersion,
                        activity.storedTotalVersion, true, activity.mainHandler);
                break;
            case 3:
                Toast.makeText(activity, "无法获取升级信息，请检查网络...", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                String pendingInfo = msg.getData().getString("dialogContext");
                String[] dialogInfo = pendingInfo.split(",");
                // Only a first comma-separated field that parses as true, for example "true,x",
                // shows the dialog; the dialog receives the whole string.
                if (Boolean.parseBoolean(dialogInfo[0])) {
                    DNAInfoDialog dNAInfoDialog = new DNAInfoDialog(activity,
                            R.style.Theme_dialog, pendingInfo);
                    dNAInfoDialog.setCanceledOnTouchOutside(false);
                    dNAInfoDialog.show();
                }
                break;
            default:
                break;
        }
    }


}
