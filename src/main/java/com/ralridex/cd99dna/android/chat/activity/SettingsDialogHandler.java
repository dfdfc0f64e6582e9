/*
 * Handles message 2 for SettingsActivity; all other message codes are ignored. The dialogContext
 * text is comma-separated, and its first field decides whether a DNAInfoDialog built from the
 * whole text is shown, with outside touches disabled.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

class SettingsDialogHandler extends Handler {
    final SettingsActivity activity;

    SettingsDialogHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 2:
                String dialogText = msg.getData().getString("dialogContext");
                // Only the text before the first comma counts, and Boolean.parseBoolean ignores
                // case: "true,x" and "TRUE,x" show the dialog, while "yes,x" or "1,x" show
                // nothing.
                String isCustomer = dialogText.split(",")[0];
                if (Boolean.parseBoolean(isCustomer)) {
                    DNAInfoDialog dialog = new DNAInfoDialog(activity,
                            R.style.Theme_dialog, dialogText);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
        }
    }

}
