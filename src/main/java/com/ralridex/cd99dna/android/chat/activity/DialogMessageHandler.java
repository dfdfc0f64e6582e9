/*
 * Handler for NextMenuActivity that, on a what-2 message, reads a comma-separated "dialogContext"
 * string from the message data and shows a DNAInfoDialog when its first field parses as true;
 * every other code is ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

class DialogMessageHandler extends Handler {
    final NextMenuActivity activity;

    DialogMessageHandler(NextMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                String pendingInfo = msg.getData().getString("dialogContext");
                String[] dialogInfo = pendingInfo.split(",");
                // Boolean.parseBoolean ignores case and yields false for anything but "true", so
                // "true,abc" shows the dialog and "yes,abc" does not; the dialog gets the whole
                // unsplit string.
                if (Boolean.parseBoolean(dialogInfo[0])) {
                    DNAInfoDialog dNAInfoDialog = new DNAInfoDialog(activity,
                            R.style.Theme_dialog, pendingInfo);
                    // The dialog cannot be dismissed by tapping outside it.
                    dNAInfoDialog.setCanceledOnTouchOutside(false);
                    dNAInfoDialog.show();
                }
                break;
            default:
                break;
        }
    }


}
