/*
 * Handles RepairRecordActivity's load results on the handler's looper. Code 1 shows a
 * network-problem toast and closes the activity, and code 2 attaches recordAdapter to
 * recordListView. Other codes do nothing.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RepairRecordHandler extends Handler

{

    final RepairRecordActivity activity;

    RepairRecordHandler(RepairRecordActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {

            case 1 :

                Toast.makeText(this.activity, "网络有问题", Toast.LENGTH_LONG).show();

                activity.finish();

                break;

            case 2 :

                activity.recordListView.setAdapter(activity.recordAdapter);

                break;

        }

    }

}
