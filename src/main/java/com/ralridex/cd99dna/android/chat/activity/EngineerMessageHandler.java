/*
 * Dispatches EngineerActivity's worker results on the handler's thread. Message 1 shows a network
 * error toast, 4 shows the server's message, 5 opens RepairActivity with product data, 7 opens
 * EngineerRepairActivity, and 8 fills the engineer card views. Each case reads activity fields
 * that the sender must write before sending.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EngineerMessageHandler extends Handler {
    final EngineerActivity activity;

    EngineerMessageHandler(EngineerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The text says the network has a problem; EngineerProductInfoTask sends this code
                // when its request or parsing throws.
                Toast t = Toast.makeText(activity, "网络有问题", Toast.LENGTH_LONG);
                t.show();
                break;
            case 4:
                // returnMessage holds the server's RtnMsg, assigned just before message 4 is sent.
                Toast t2 = Toast.makeText(activity, activity.returnMessage, Toast.LENGTH_LONG);
                t2.show();
                break;
            case 5:
                // Message 5 follows RtnCode "2". The extras carry the engineer id, the card's
                // ICSN, the product name under strRequestValue and an engineer flag set to true.
                Intent intent = new Intent(activity, RepairActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("engineerUid", activity.engineerUid);
                bundle.putString("ICSN", activity.icsn);
                bundle.putString("strRequestValue", activity.productName);
                bundle.putBoolean("engineer", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case 7:
                // Message 7 covers every other non-error RtnCode, and only the ICSN and engineer
                // id are passed.
                Intent intent2 = new Intent(activity, EngineerRepairActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("ICSN", activity.icsn);
                bundle2.putString("engineerUid", activity.engineerUid);
                intent2.putExtras(bundle2);
                activity.startActivity(intent2);
                break;
            case 8:
                // Case 8 relies on EngineerCardInfoTask having filled every value. Company info is
                // loaded as utf-8 HTML text with no base URL. After the text views, activity.new
                // ImageLoadTask, bound to this activity instance, loads companyImageValue into the
                // companyImage view.
                activity.engWebView.loadDataWithBaseURL(null, activity.companyInfoValue, "text/html", "utf-8", null);
                // The "" + prefix converts each value to a String, so a null value would show as
                // the text null.
                activity.companyName.setText("" + activity.companyNameValue);
                activity.companyEnName.setText("" + activity.companyEnNameValue);
                activity.duty.setText("" + activity.dutyValue);
                activity.mobile.setText("" + activity.mobileValue);
                activity.userSex.setText("" + activity.userSexValue);
                activity.userId.setText("" + activity.userIdValue);
                activity.userName.setText("" + activity.userNameValue);
                activity.maintenanceName.setText("" + activity.maintenanceNameValue);
                activity.maintenanceAddress.setText("" + activity.maintenanceAddressValue);

                activity.maintenanceMobile.setText("" + activity.maintenanceMobileValue);
                activity.maintenanceFax.setText("" + activity.maintenanceFaxValue);
                activity.maintenanceInchargePerson.setText("" + activity.inchargePersonValue);
                activity.maintenanceInchargeTel.setText("" + activity.inchargePersonTelValue);

                // 取网络图片
                activity.new ImageLoadTask(activity.companyImage, activity.companyImageValue).execute();
                break;
            default:
                break;
        }
    }
}
