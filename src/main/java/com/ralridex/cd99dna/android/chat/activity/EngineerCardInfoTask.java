/*
 * Fetches an engineer's card details for EngineerActivity. It posts the engineer id, OS level and
 * a key to GetCardEngineerInfo, copies the reply's company, personal and Maintenance fields into
 * the activity, then sends message 8 so engineerHandler puts them on screen. The fields are
 * written on the thread running run() and read later by the handler, so the message must follow
 * every assignment.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class EngineerCardInfoTask implements Runnable {
    final EngineerActivity activity;

    EngineerCardInfoTask(EngineerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ////// 获取工程师资料 网络JSON请求
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("EngineerID", activity.engineerUid);
            // On API level 30, for example, osv is sent as "android 30".
            params.put("osv", "android " + Build.VERSION.SDK_INT);
            // The key comes from DesUtil.encryptWithTimestamp applied to the same engineer id sent
            // above.
            params.put("key", DesUtil.encryptWithTimestamp(activity.engineerUid));
            String result = HttpClient2.post("http://m.repair-portal.example/FormRequest/GetCardEngineerInfo", params, null);
            System.out.println("result = " + result);
            // getString throws when a key is absent, which skips every later assignment and the
            // message.
            JSONObject json = new JSONObject(result);
            activity.companyInfoValue = json.getString("CompanyInfo");
            activity.companyImageValue = json.getString("CompanyImage");
            activity.companyNameValue = json.getString("CompanyName");
            activity.companyEnNameValue = json.getString("CompanyEnName");
            activity.dutyValue = json.getString("Duty");
            activity.mobileValue = json.getString("Mobile");
            activity.userSexValue = json.getString("UserSex");
            activity.userIdValue = json.getString("UserID");
            activity.userNameValue = json.getString("UserName");
            // The six maintenance values come from the nested Maintenance object, not the top
            // level of the reply.
            JSONObject json2 = json.getJSONObject("Maintenance");
            activity.maintenanceNameValue = json2.getString("Name");
            activity.maintenanceAddressValue = json2.getString("Address");
            activity.maintenanceMobileValue = json2.getString("Mobile");
            activity.maintenanceFaxValue = json2.getString("Fax");
            activity.inchargePersonValue = json2.getString("InchargePerson");
            activity.inchargePersonTelValue = json2.getString("InchargePersonTel");
            Message msg = new Message();
            msg.what = 8;
            activity.engineerHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
