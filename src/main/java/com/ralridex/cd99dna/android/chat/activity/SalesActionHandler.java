/*
 * Handles results from the sales menu lookup on the handler's thread. Message 2 carries an
 * ActionResult whose ActionType picks the reaction. "0" opens the promotion page, "1" shows a
 * toast and "2" shows a dialog, and the last two restart the preview one second later. Messages 3
 * and 4 show toasts for a bad reply or a network error.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.ActionResult;

/**
 * 促销动作Handler
 */
class SalesActionHandler extends Handler {
    final CaptureforSalesActivity activity;
    SalesActionHandler(CaptureforSalesActivity a) { activity = a; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // msg.obj must be an ActionResult; SalesMenuLoadTask sends one with what 2.
                ActionResult result = (ActionResult) msg.obj;
                // Every known type first plays the sound named by MusicType. An unknown ActionType
                // does nothing.
                if ("0".equals(result.getActionType())) {
                    ((CaptureforSalesActivity)activity).playLongSound(result.getMusicType());
                    // ActionMessage is the promotion URL, already URL-decoded by the load task.
                    // User ID and IMEI go along with it, then the scanner finishes.
                    Intent intent = new Intent(activity, SalesPromotionActivity.class);
                    intent.putExtra("SalesPromotionURL", result.getActionMessage());
                    intent.putExtra("UserID", ((CaptureforSalesActivity)activity).userId);
                    intent.putExtra("IMEI", ((CaptureforSalesActivity)activity).imei);
                    activity.startActivity(intent);
                    activity.finish();
                } else if ("1".equals(result.getActionType())) {
                    ((CaptureforSalesActivity)activity).playLongSound(result.getMusicType());
                    Toast.makeText(activity, result.getResultMessage(), Toast.LENGTH_LONG).show();
                    activity.mainHandler.postDelayed(new SalesActionRetryTask(SalesActionHandler.this), 1000);
                } else if ("2".equals(result.getActionType())) {
                    ((CaptureforSalesActivity)activity).playLongSound(result.getMusicType());
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(result.getResultMessage());
                    builder.setMessage(result.getActionMessage());
                    builder.setPositiveButton("确定", new SalesActionDialogDismissListener(SalesActionHandler.this));
                    AlertDialog ad = builder.create();
                    ad.show();
                    // The preview restarts after 1000 ms whether or not the dialog has been
                    // dismissed.
                    activity.mainHandler.postDelayed(new SalesActionHideTask(SalesActionHandler.this), 1000);
                }
                break;
            case 3:
                // Case 3 follows a reply with an unrecognised ShowType, and case 4 follows an
                // exception in the load task.
                Toast.makeText(activity, "返回出错", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
