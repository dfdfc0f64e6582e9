/*
 * Turns inspection upload codes into screens on the UI thread. Each handled code first dismisses
 * the second loading dialog, then opens InspectionResultErrorActivity with one extra whose key
 * (rtnMsg, rtnErrorMsg or rtnSaveMsg) tells that screen which case applies. Other codes are
 * ignored, and the dialog stays up.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class InpResultHandler extends Handler {

    final CaptureforInp activity;

    InpResultHandler(CaptureforInp host) {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            case 2:
                activity.dismissLoadingDialog2();
                intent = new Intent(activity, InspectionResultErrorActivity.class);
                // Code 2 forwards the activity's statusText, so it must be set before the message
                // is sent.
                intent.putExtra("rtnMsg", activity.statusText);
                activity.startActivity(intent);
                break;
            case 4:
                activity.dismissLoadingDialog2();
                intent = new Intent(activity, InspectionResultErrorActivity.class);
                intent.putExtra("rtnErrorMsg", "非本人签到，非既有排班任务");
                activity.startActivity(intent);
                break;
            // 数据保存成功
            case 5:
                activity.dismissLoadingDialog2();
                // The databases are closed before success is reported, and only on this path.
                activity.closeDatabases();
                intent = new Intent(activity, InspectionResultErrorActivity.class);
                intent.putExtra("rtnSaveMsg", "保存成功");
                activity.startActivity(intent);
                break;
        }
    }
}
