/*
 * Builds the repair form for a user reporting their own product and hands it to
 * RepairActivity.submitRecord together with a new Message. Unlike the operator flow, it sends
 * twoBarcodeId as ICSN, the engineer uid as UserID, an empty Operator and Type "1".
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

class UserRepairSubmitTask implements Runnable

{

    final RepairActivity activity;



    UserRepairSubmitTask(RepairActivity pActivity) {

        activity = pActivity;

    }



    @Override
    public void run() {

        Map<String, String> params = new HashMap<String, String>();



        params.put("ICSN", activity.twoBarcodeId);

        params.put("Customer", activity.userName);

        // The address parts are joined with hyphens in the same order as in the operator form, and
        // a null part appears as "null".
        params.put("FixAddress", activity.selectedProvince + "-" + activity.selectedCity + "-"

                + activity.selectedDistrict + "-" + activity.address);

        params.put("FaultDesc", activity.fault);

        params.put("UserID", activity.engineerUid);

        params.put("Operator", "");

        params.put("Type", "1");

        params.put("PhoneCode", activity.deviceId);

        String osv= "android " +Build.VERSION.SDK_INT;

        params.put("osv", osv);



        Message message = new Message();

        activity.submitRecord(params, message);

    }

}
