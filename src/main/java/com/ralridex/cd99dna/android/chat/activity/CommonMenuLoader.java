/*
 * Loads a flat menu list from the server on a worker thread, stores it on the SettingActivity as
 * menuItemList, wraps it in a new MenuAdapter kept in spareMenuAdapter, and then posts code 5 to
 * the activity's messageHandler. The message goes out only after both fields are set, so its
 * receiver can use the adapter straight away.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommonMenuLoader implements Runnable {
    final SettingActivity activity;

    CommonMenuLoader(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String result = activity.fetchUrl("http://m.service.example/Phone/GetCommonMenu");
            System.out.println("doGet = " + result);
            // A null response skips everything and sends no message, while an empty "DNAMenuItem"
            // array still gives an empty list, an adapter and code 5.
            if (result != null && result.length() >= 0) {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.getJSONArray("DNAMenuItem");
                activity.menuItemList = new ArrayList<>();
                // Every entry needs all five string keys, because getString throws JSONException
                // when one is missing; that stops the loop with menuItemList partly filled, and no
                // message is sent.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    DNAMenuItem menuItem = new DNAMenuItem();
                    menuItem.setFatherID(item.getString("FatherID"));
                    menuItem.setID(item.getString("ID"));
                    menuItem.setName(item.getString("Name"));
                    menuItem.setURL(item.getString("URL"));
                    menuItem.setURLIMG(item.getString("URLIMG"));

                    activity.menuItemList.add(menuItem);
                }
                activity.spareMenuAdapter = new MenuAdapter(activity
                        , activity.menuItemList);

                Message msg = new Message();
                msg.what = 5;
                activity.messageHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
