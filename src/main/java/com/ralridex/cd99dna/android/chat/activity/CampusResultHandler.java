/*
 * Shows campus scan outcomes on the UI thread for CaptureforCampusActivity. Code 2 carries an
 * ActionResult whose ActionType picks the display: "0" opens ActionMessage as a page in
 * WebforCampusActivity, "1" shows ResultMessage in a long toast, and "2" opens a dialog. Codes 3
 * and 4 show short error toasts.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.ActionResult;

class CampusResultHandler extends Handler {

    final CaptureforCampusActivity activity;

    CampusResultHandler(CaptureforCampusActivity host) {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The cast assumes code 2 always carries an ActionResult, as CampusMenuRequestTask
                // sends it.
                ActionResult actionResult = (ActionResult) msg.obj;
                if ("0".equals(actionResult.getActionType())) {// 网址
                    // Each recognised type passes MusicType to handleVerifyResult before acting;
                    // an ActionType other than "0", "1" or "2" skips this call and shows nothing.
                    activity.handleVerifyResult(actionResult.getMusicType());
                    Intent it = new Intent(activity, WebforCampusActivity.class);
                    String urlStr = actionResult.getActionMessage();
                    it.putExtra("mGetURL", urlStr);
                    activity.startActivity(it);
                } else if ("1".equals(actionResult.getActionType())) {// 显示文字
                    activity.handleVerifyResult(actionResult.getMusicType());
                    Toast.makeText(activity, actionResult.getResultMessage(),
                            Toast.LENGTH_LONG).show();
                } else if ("2".equals(actionResult.getActionType())) {// 弹出对话框
                    activity.handleVerifyResult(actionResult.getMusicType());
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // ResultMessage becomes the dialog title and ActionMessage its body, the
                    // reverse of how the URL branch uses ActionMessage.
                    builder.setTitle(actionResult.getResultMessage());
                    builder.setMessage(actionResult.getActionMessage());
                    // The dismiss listener gets this handler, not the activity, as its host.
                    builder.setPositiveButton("确定", new CampusResultDialogDismissListener(this));
                    builder.create().show();
                }
                break;
            case 3:// 返回出错
                Toast.makeText(activity, "返回出错", Toast.LENGTH_SHORT).show();
                break;
            case 4:// 网络异常
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
