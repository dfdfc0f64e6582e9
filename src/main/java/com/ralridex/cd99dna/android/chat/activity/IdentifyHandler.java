/*
 * Handler that turns result messages for the identify screen into either a network-error dialog or
 * a WebViewActivity launch. Messages 11 and 12 read a "code,path" reply from the "url" or "data"
 * extra; they store the code as identifyState and headUrl plus the path as identifyResultUrl, then
 * send both with the version and device extras. Message 13 forwards its "url15693" extra
 * unchanged, and message 14 asks the user to hold the tag to the reader. Every message clears
 * MyIdentifyActivity.isReady first, and only a usable message 13 sets it again. Each error dialog
 * gets its own listener, and that listener only dismisses the dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class IdentifyHandler extends Handler {
    final MyIdentifyActivity activity;

    IdentifyHandler(MyIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // Reset on every message, so isReady is true only while the latest message was a usable
        // message 13.
        MyIdentifyActivity.isReady = false;
        switch (msg.what) {
            case 11:
                System.out.println("进入到SENSOR_14443_1");
                // The progress dialog is closed first, whichever branch follows.
                activity.dismissProgressDialog();
                String url = msg.getData().getString("url");
                // Null, empty, the literal "Failto" or a body containing "HTTP Error 404" all
                // count as a network failure; null is tested first so the later calls never see
                // it.
                if (url == null || url.length() == 0 || "Failto".equals(url) || url.indexOf("HTTP Error 404") != -1) {

                    // The activity's loading dialog is shown first and then filled with title,
                    // message and OK button; because touches outside don't close it, the button is
                    // the only way out.
                    activity.showLoadingDialog();
                    activity.loadingDialog.setTitleText("网络状态");
                    activity.loadingDialog.setCanceledOnTouchOutside(false);
                    activity.loadingDialog.setMessageText("网络信号异常，请检测网络连接");
                    activity.loadingDialog.setPositiveButton("确定", new NetErrorRetryClickListener(this));
                } else {
                    System.out.println(url);
                    // Expects "code,path". For example, "1,abc" sets identifyState to "1" and
                    // identifyResultUrl to headUrl + "abc".
                    String[] splits = url.split(",");
                    activity.identifyState = splits[0];
                    // Without a comma, only identifyState changes; identifyResultUrl keeps its
                    // earlier value and is still sent as "lasturl".
                    if (splits.length > 1) {
                        activity.identifyResultUrl = activity.headUrl + splits[1];
                    }
                    // Extras for WebViewActivity: start and total version, the state code, tag
                    // type, result URL, and the device model, phone number, IMEI and SIM serial.
                    Intent intent = new Intent();
                    System.out.println("非线程startVersion is :" + activity.startVersion + ",totalVersion is :" + activity.storedTotalVersion);
                    intent.putExtra("startVersion", activity.startVersion);
                    intent.putExtra("totalVersion", activity.storedTotalVersion);
                    intent.putExtra("websiteState", activity.identifyState);
                    intent.putExtra("tagType", "mifareclassic");
                    intent.putExtra("lasturl", activity.identifyResultUrl);
                    intent.putExtra("cpuAddress", activity.cpuAddress);
                    intent.putExtra("MODEL", activity.model);
                    intent.putExtra("tel", activity.phoneNumber);
                    intent.putExtra("imei", activity.imei);
                    intent.putExtra("simSerialNumber", activity.simSerialNumber);
                    intent.setClass(activity.currentActivity, WebViewActivity.class);
                    activity.startActivity(intent);
                    activity.dismissProgressDialog();
                }
                break;
            case 12:
                System.out.println("进入到SENSOR_14443_2");
                activity.dismissProgressDialog();
                Bundle data = msg.getData();
                String str = data.getString("data").trim();
                // Empty or 404 data gets the Case12 listener and "Failto" gets the FailRetry one;
                // both branches show the same network-error text.
                if (str == null || str.indexOf("HTTP Error 404") != -1 || str.length() <= 0) {
                    activity.showLoadingDialog();
                    activity.loadingDialog.setTitleText("网络状态");
                    activity.loadingDialog.setCanceledOnTouchOutside(false);
                    activity.loadingDialog.setMessageText("网络信号异常，请检测网络连接");
                    activity.loadingDialog.setPositiveButton("确定", new Case12RetryClickListener(this));
                } else if ("Failto".equals(str)) {
                    activity.showLoadingDialog();
                    activity.loadingDialog.setTitleText("网络状态");
                    activity.loadingDialog.setCanceledOnTouchOutside(false);
                    activity.loadingDialog.setMessageText("网络信号异常，请检测网络连接");
                    activity.loadingDialog.setPositiveButton("确定", new FailRetryClickListener(this));
                } else {
                    // Same "code,path" split as message 11; for example, "2,q/1" sets
                    // identifyState to "2" and identifyResultUrl to headUrl + "q/1".
                    String[] s = str.split(",");
                    activity.identifyState = s[0];
                    if (s.length > 1) {
                        activity.identifyResultUrl = activity.headUrl + s[1];
                    }
                    Intent intent = new Intent();
                    intent.putExtra("startVersion", activity.startVersion);
                    intent.putExtra("totalVersion", activity.storedTotalVersion);
                    intent.putExtra("websiteState", activity.identifyState);
                    intent.putExtra("lasturl", activity.identifyResultUrl);
                    intent.putExtra("tagType", "mifareclassic");
                    intent.putExtra("cpuAddress", activity.cpuAddress);
                    intent.putExtra("MODEL", activity.model);
                    intent.putExtra("tel", activity.phoneNumber);
                    intent.putExtra("imei", activity.imei);
                    intent.putExtra("simSerialNumber", activity.simSerialNumber);
                    intent.setClass(activity.currentActivity, WebViewActivity.class);
                    activity.startActivity(intent);
                    activity.dismissProgressDialog();
                }
                break;
            case 13:
                activity.dismissProgressDialog();
                String url15693 = msg.getData().getString("url15693");
                System.out.println("cd99dnaACT URL15693 is:" + url15693);
                // Unlike 11 and 12, an empty URL is not treated as a failure here and is forwarded
                // as is.
                if (url15693 == null || "Failto".equals(url15693) || url15693.indexOf("HTTP Error 404") != -1) {
                    activity.showLoadingDialog();
                    activity.loadingDialog.setTitleText("网络状态");
                    activity.loadingDialog.setCanceledOnTouchOutside(false);
                    activity.loadingDialog.setMessageText("网络信号异常，请检测网络连接");
                    activity.loadingDialog.setPositiveButton("确定", new Case13RetryClickListener(this));
                } else {
                    MyIdentifyActivity.isReady = true;
                    // Unlike 11 and 12, identifyState is left alone, no websiteState or tagType
                    // extra is sent, and the progress dialog is not dismissed again.
                    Intent intent = new Intent();
                    // The device extras go along as in case 12: a tag tapped on the page is verified with them.
                    intent.putExtra("lasturl", url15693);
                    intent.putExtra("startVersion", activity.startVersion);
                    intent.putExtra("totalVersion", activity.storedTotalVersion);
                    intent.putExtra("cpuAddress", activity.cpuAddress);
                    intent.putExtra("MODEL", activity.model);
                    intent.putExtra("tel", activity.phoneNumber);
                    intent.putExtra("imei", activity.imei);
                    intent.putExtra("simSerialNumber", activity.simSerialNumber);
                    intent.setClass(activity.currentActivity, WebViewActivity.class);
                    activity.startActivity(intent);
                }
                break;
            // Shown when no tag is found; the prompt tells the user to hold the DNA tag over the
            // RFID sensing area.
            case 14:
                activity.dismissProgressDialog();
                activity.showLoadingDialog();
                activity.loadingDialog.setTitleText("检测不到DNA");
                activity.loadingDialog.setMessageText("请将DNA对准RFID感应区");
                activity.loadingDialog.setCanceledOnTouchOutside(false);
                activity.loadingDialog.setPositiveButton("确定", new ErrorRetryClickListener(this));
                break;
            // Message 1 only logs, and any other code does nothing beyond the isReady reset above.
            case 1:
                System.out.println("coming UPDATE");
                break;
            default:
                break;
        }
    }
}
