/*
 * Builds the repair form for an operator who submits on a customer's behalf and hands it to
 * RepairActivity.submitRecord together with a new Message. Unlike the user flow, it sends icsn as
 * ICSN, an empty UserID, the engineer uid as Operator and Type "2".
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

class OperatorRepairSubmitTask implements Runnable {

    final RepairActivity activity;



    OperatorRepairSubmitTask(RepairActivity pActivity) {

        activity = pActivity;

    }



    @Override
    public void run() {

        Map<String, String> params = new HashMap<String, String>();



        params.put("ICSN", activity.icsn);

        params.put("Customer", activity.userName);

        // The address parts are joined with hyphens: province "A", city "B", district "C" and
        // address "12 Road" give "A-B-C-12 Road". A null part appears as "null".
        params.put("FixAddress", activity.selectedProvince + "-" + activity.selectedCity + "-"

                + activity.selectedDistrict + "-" + activity.address);

        params.put("FaultDesc", activity.fault);

        params.put("UserID", "");

        params.put("Operator", activity.engineerUid);

        params.put("Type", "2");

        params.put("PhoneCode", activity.deviceId);

        String osv= "android " +Build.VERSION.SDK_INT;

        params.put("osv", osv);



        Message message = new Message();

        // Posting and result handling are left to submitRecord, which receives this new, still
        // empty Message.
        activity.submitRecord(params, message);

    }

}
