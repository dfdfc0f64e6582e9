/*
 * Loads the maintenance locations for a product code into RepairStationActivity in the background.
 * It posts the code, the OS version and a key made from "0". Each MaintenanceLocationList entry is
 * parsed into a MaintenanceLocation, and the list and a ready adapter are stored on the activity.
 * It then sends code 2 so the handler can attach the adapter; any exception sends code 1.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.chat.MaintenanceLocationAdapter;
import com.ralridex.cd99dna.android.chy.entity.MaintenanceLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MaintenanceLocationLoader implements Runnable

{

    final RepairStationActivity activity;



    MaintenanceLocationLoader(RepairStationActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void run() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("ICSN", activity.icsn);

        String osv= "android " +Build.VERSION.SDK_INT;

        params.put("osv", osv);



        // The key here always encrypts "0", and no user or engineer id is sent.
        params.put("key", com.ralridex.cd99dna.android.chy.crypto.DesUtil.encryptWithTimestamp("0"));



        try {

            String result = com.ralridex.cd99dna.android.chy.net.HttpClient2.post("http://m.vendor.example/FormRequest/GetMaintenanceLocation", params, null);

            System.out.println(" result = " + result);

            JSONObject jsonObject = new JSONObject(result);

            // A missing or non-array MaintenanceLocationList makes getJSONArray throw, and the
            // catch then reports code 1.
            JSONArray array = jsonObject.getJSONArray("MaintenanceLocationList");

            if (array != null) {

                activity.locations = new ArrayList<MaintenanceLocation>();

                for (int i = 0; i < array.length(); i++) {

                    // selectedLocation doubles as the loop's scratch object. After the loop it
                    // points at the last location; with an empty array it keeps its previous
                    // value.
                    activity.selectedLocation = new MaintenanceLocation();

                    JSONObject record = array.getJSONObject(i);



                    // All five fields are required. One missing string aborts the load with code 1
                    // and leaves the partly filled list on the activity.
                    activity.selectedLocation.setAddress(record.getString("Address"));

                    activity.selectedLocation.setInchargePerson(record.getString("InchargePerson"));

                    activity.selectedLocation.setInchargePersonTel(record.getString("InchargePersonTel"));

                    activity.selectedLocation.setMobile(record.getString("Mobile"));

                    activity.selectedLocation.setName(record.getString("Name"));

                    activity.locations.add(activity.selectedLocation);



                }

                // The adapter is built here but attached only when code 2 reaches the handler. An
                // empty list still sends code 2, and the handler then shows a no-locations toast.
                activity.stationAdapter = new MaintenanceLocationAdapter(activity, activity.locations);



                Message message = new Message();

                message.what = 2;

                activity.handler.sendMessage(message);

            }



        } catch (Exception e) {

            e.printStackTrace();

            Message message = new Message();

            message.what = 1;

            activity.handler.sendMessage(message);

            System.out.println("网络问题");

        }

    }

}
