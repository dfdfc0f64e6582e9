/*
 * Handles MaintenanceLocationLoader's results for RepairStationActivity. Code 1 shows a
 * network-problem toast. Code 2 attaches stationAdapter when locations is non-empty and otherwise
 * shows a toast that no repair locations exist.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RepairStationHandler extends Handler

{

    final RepairStationActivity activity;



    RepairStationHandler(RepairStationActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {

            case 1 :

                Toast.makeText(this.activity, "网络有问题", Toast.LENGTH_LONG).show();

                break;

            case 2 :

                // The loader assigns locations before it sends code 2; if the list is null, this
                // call throws.
                if (activity.locations.size() > 0) {

                    activity.stationListView.setAdapter(activity.stationAdapter);

                } else {

                    Toast.makeText(this.activity, "企业没有添加维修点", Toast.LENGTH_SHORT).show();

                }

                break;

        }

    }

}
