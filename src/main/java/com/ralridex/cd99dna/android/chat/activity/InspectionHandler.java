/*
 * Turns status codes from the NFC submit task into result screens, and each handled code opens
 * InspectionResultErrorActivity with a different extra. Code 2 follows a server refusal and
 * forwards the RtnMsg kept in pendingUserId as rtnMsg. Code 4 follows an unreadable reply. Code 5
 * follows a failure after the patrol data was saved locally.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class InspectionHandler extends Handler {
    final InspectionActivity activity;

    InspectionHandler(InspectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.activity.dismissDialogs();
                Intent intent = new Intent(this.activity, InspectionResultErrorActivity.class);
                intent.putExtra("rtnMsg", this.activity.pendingUserId);
                this.activity.startActivity(intent);
                return;
            // Code 3 and unknown codes are ignored, and any open dialogs stay up.
            case 3:
            default:
                return;
            case 4:
                this.activity.dismissDialogs();
                Intent resultIntent = new Intent(this.activity, InspectionResultErrorActivity.class);
                resultIntent.putExtra("rtnErrorMsg", "非本人签到，非既有排班任务");
                this.activity.startActivity(resultIntent);
                return;
            case 5:
                // The database is closed here because the failure path that sends 5 skips the
                // closeDatabase call made on success.
                this.activity.closeDatabase();
                this.activity.dismissDialogs();
                Intent resultIntent2 = new Intent(this.activity, InspectionResultErrorActivity.class);
                resultIntent2.putExtra("rtnSaveMsg", "保存成功");
                this.activity.startActivity(resultIntent2);
                return;
        }
    }
}
