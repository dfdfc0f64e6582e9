/*
 * Drives EngineerRepairActivity through its repair steps from worker messages. Codes 1 and 4 show
 * a toast and close the screen. Code 2 turns the form into engineer repair entry, and code 3 turns
 * it into the repair completion form and shows the server's text. The hasFirstStep and
 * hasSecondStep flags record which step the form reached.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EngineerRepairMessageHandler extends Handler {
    final EngineerRepairActivity activity;

    EngineerRepairMessageHandler(EngineerRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The button is made clickable again before the toast and finish().
                activity.addButton.setClickable(true);
                Toast t = Toast.makeText(activity, "网络有问题", Toast.LENGTH_LONG);
                t.show();
                activity.finish();
                break;
            case 2:
                activity.addButton.setClickable(true);
                // Labels read engineer repair for the title, fault description for the hint and
                // submit repair for the button.
                activity.titleView.setText("工程师维修");
                activity.faultEditText.setHint("故障描述");
                activity.addButton.setText("提交维修");
                activity.refreshViews();
                // Both step flags are set only after refreshViews() runs.
                activity.hasFirstStep = true;
                activity.hasSecondStep = true;
                break;
            case 3:
                // Labels read complete repair; the last setHint asks the engineer to enter the
                // repair assessment result.
                activity.titleView.setText("完成维修");
                activity.addButton.setText("完成维修");
                activity.faultEditText.setHint("维修说明");
                activity.faultEditText.setHint("工程师填写维修鉴定结果");
                // Only hasFirstStep is set here, and the button's clickable state is left as it
                // was.
                activity.hasFirstStep = true;
                activity.refreshViews();
                // msg.obj must be non-null; EngineerRepairProductTask always sets it to RtnMsg for
                // this code.
                String s = msg.obj.toString();
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                activity.addButton.setClickable(true);
                // Shows activity.pendingText, then closes the screen.
                Toast t2 = Toast.makeText(activity, activity.pendingText, Toast.LENGTH_LONG);
                t2.show();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
