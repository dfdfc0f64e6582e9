/*
 * Sends the same PhoneLogin request as the check task but orders the steps differently and signals
 * failure differently. The engineer profile is parsed before anything is saved. A reply missing a
 * profile field therefore throws before preferences are committed or the notification service is
 * restarted. Any RtnCode other than "1" sends what 4 without reading RtnMsg. A thrown exception
 * sends what 1, and success sends what 2 once the three-level menu tree and its adapter are built.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.entity.Engineer;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity's fields are filled in before each message is sent, and the handler reads them from
 * there.
 */
class EngineerLoginTask implements Runnable {
    final SettingActivity activity;
    final String password;

    EngineerLoginTask(SettingActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("PhoneName", activity.userName);
            params.put("PhonePassWord", password);
            params.put("PhoneCode", activity.deviceId);
            int version = Build.VERSION.SDK_INT;

            // The OS version goes out as "android " plus the SDK level, for example "android 33".
            params.put("osv", "android " + version);
            // The reply body comes back as a string. Network or JSON failures go to the catch
            // block.
            String result = HttpClient2.post("http://m.service.example/PhoneWebAPI/PhoneLogin", params,
                    null);
            System.out.println("result = " + result);

            JSONObject json = new JSONObject(result);

            // A missing RtnCode throws (what 1). Any present value other than "1", such as "0" or
            // "2", goes to the else branch (what 4).
            if ("1".equals(json.getString("RtnCode"))) {
                // login success
                activity.engineer = new Engineer();
                // Each profile key is required, because getString throws when one is absent and
                // nothing has been saved yet at that point.
                activity.engineer.setAddress(json.getString("Address"));
                activity.engineer.setBoundEmail(json.getString("BoundEmail"));
                activity.engineer.setBoundPhone(json.getString("BoundPhone"));
                activity.engineer.setName(json.getString("Name"));
                activity.engineer.setRemark(json.getString("Remark"));
                activity.engineer.setUserInfo(json.getString("UserInfo"));

                // save tempStore
                activity.preferencesEditor.putString("jsonTemp", result);
                // The server's UserId replaces the name that was sent. Later logins that read
                // userName from the activity will send this id.
                activity.userName = json.getString("UserId");
                activity.preferencesEditor.putString("userName", activity.userName);
                activity.preferencesEditor.putString("passWord", password);
                // jsonTemp, userName and passWord are committed together, before the service
                // restart that uses the new id.
                activity.preferencesEditor.commit();
                // Stopping first means the service is started again for the account that just
                // logged in.
                activity.stopNotificationService();
                MyApplication.lastError = activity.userName;
                activity.startNotificationService(activity.userName);


                // get Menus
                activity.savedToken = json.getString("NFC");
                // These reads and the Menu keys below come after the commit. If one is missing,
                // preferences are already saved but what 1 is sent.
                activity.savedSession = json.getString("Method");
                activity.savedCode = json.getString("URL");
                JSONObject menuJson = json.getJSONObject("Menu");
                JSONArray arr = menuJson.getJSONArray("DNAMenuItem");
                // A fresh list replaces the previous menu on every successful login.
                activity.menuItems = new ArrayList<DNAMenuItem>();

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    activity.topItem = new DNAMenuItem();
                    activity.topItem.setFatherID(item.getString("FatherID"));
                    activity.topItem.setID(item.getString("ID"));
                    activity.topItem.setName(item.getString("Name"));
                    activity.topItem.setURL(item.getString("URL"));
                    activity.topItem.setURLIMG(item.getString("URLIMG"));
                    // optJSONArray yields null when Child is missing, so leaf items are added
                    // without a child list.
                    JSONArray child = item.optJSONArray("Child");
                    if (child != null) {
                        // A new list is needed for each top item so that siblings do not share
                        // children.
                        activity.childMenuItems = new ArrayList<DNAMenuItem>();
                        for (int j = 0; j < child.length(); j++) {
                            JSONObject childItem = child.getJSONObject(j);
                            activity.childItem = new DNAMenuItem();
                            activity.childItem.setFatherID(childItem
                                    .getString("FatherID"));
                            activity.childItem.setID(childItem.getString("ID"));
                            activity.childItem
                                    .setName(childItem.getString("Name"));
                            activity.childItem.setURL(childItem.getString("URL"));
                            activity.childItem.setURLIMG(childItem
                                    .getString("URLIMG"));
                            JSONArray grandChild = childItem
                                    .optJSONArray("Child");
                            if (grandChild != null) {
                                // The grandchild level is the deepest one read. A Child array
                                // below it is never looked at.
                                activity.grandChildMenuItems = new ArrayList<DNAMenuItem>();
                                for (int k = 0; k < grandChild.length(); k++) {
                                    JSONObject grandChildItem = grandChild
                                            .getJSONObject(k);
                                    // The cursor field is overwritten on each pass and, after the
                                    // loops, holds the last grandchild built.
                                    activity.grandChildItem = new DNAMenuItem();
                                    activity.grandChildItem
                                            .setFatherID(grandChildItem
                                                    .getString("FatherID"));
                                    activity.grandChildItem
                                            .setID(grandChildItem.getString("ID"));
                                    activity.grandChildItem
                                            .setName(grandChildItem.getString("Name"));
                                    activity.grandChildItem
                                            .setURL(grandChildItem.getString("URL"));
                                    activity.grandChildItem
                                            .setURLIMG(grandChildItem
                                                    .getString("URLIMG"));
                                    activity.grandChildMenuItems
                                            .add(activity.grandChildItem);
                                }
                                activity.childItem
                                        .setChild(activity.grandChildMenuItems);
                            }
                            activity.childMenuItems.add(activity.childItem);
                        }
                        activity.topItem.setChild(activity.childMenuItems);
                    }
                    activity.menuItems.add(activity.topItem);
                }

                // The adapter is built from the finished tree before the success message is sent.
                activity.menuAdapter = new MenuAdapter(activity,
                        activity.menuItems);
                Message msg = new Message();
                msg.what = 2;
                activity.messageHandler.sendMessage(msg);
            } else {
                // login failed
                Message msg = new Message();
                // what 4 is used here, not the what 3 of the check task, and no server message is
                // stored.
                msg.what = 4;
                activity.messageHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Partial updates already made to the activity or the preferences remain after an
            // exception.
            Message msg = new Message();
            msg.what = 1;
            activity.messageHandler.sendMessage(msg);
            System.out.println("error~~");
            e.printStackTrace();
        }

    }
}
