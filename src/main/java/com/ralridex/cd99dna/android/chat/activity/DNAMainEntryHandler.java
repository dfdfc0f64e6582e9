/*
 * Turns messages sent to a DNAMainEntry screen into UI feedback. Message 2 may open an info dialog
 * built from a comma-separated string in the message data. Message 20 shows a short toast saying
 * network resources can't be fetched and the network settings should be checked. All other codes
 * are ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

class DNAMainEntryHandler extends Handler {
    final DNAMainEntry activity;

    DNAMainEntryHandler(DNAMainEntry activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:// 弹框
                String dataContext2 = msg.getData().getString("dialogContext");
                // Only the first comma-separated field decides whether anything is shown.
                // Boolean.parseBoolean yields true only for "true" in any letter case, so
                // "true,abc" opens the dialog while "false,abc" or "yes,abc" shows nothing.
                boolean display2 = Boolean.parseBoolean(dataContext2.split(",")[0]);
                if (display2) {
                    // The dialog receives the whole unsplit string, flag field included.
                    DNAInfoDialog dialog2 = new DNAInfoDialog(activity, R.style.Theme_dialog, dataContext2);
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.show();
                }
                break;
            case 20:
                Toast.makeText(activity, "暂无法获取网络资源，请查看网络设置", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
