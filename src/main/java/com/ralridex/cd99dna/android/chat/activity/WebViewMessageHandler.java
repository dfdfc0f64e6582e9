/*
 * Handler that turns WebViewActivity's numbered messages into UI. Message 14 shows a
 * DNA-not-detected alert. Messages 21 and 22 parse a "code,path" result, play a pass or fail sound
 * when voiceState is 1, and load the result page. Message 30 runs the update check, and 31 loads
 * activity.verifyUrl. Result state and URL live on the activity, so a message without new data
 * reuses what an earlier one stored. Each network alert's button only dismisses the dialog, and
 * any other message code is ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.update2.UpdateManager;

import java.util.Timer;

class WebViewMessageHandler extends Handler {
    final WebViewActivity activity;

    WebViewMessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 14:
                // Each alert path dismisses the progress dialog first, then shows the loading
                // dialog and fills in its texts and button.
                activity.dismissProgressDialog();
                activity.showLoadingDialog();
                activity.loadingDialog.setTitleText("检测不到DNA");
                activity.loadingDialog.setMessageText("请将DNA对准RFID感应区");
                activity.loadingDialog.setCanceledOnTouchOutside(false);
                activity.loadingDialog.setPositiveButton("确定", new DnaNotFoundClickListener(this));
                break;
            case 21:
                activity.dismissProgressDialog();
                // Expects "code,path". The code goes to tagResultState, and the path is appended to
                // headUrl as tagResultUrl. E.g. "0,abc" gives tagResultState "0" and tagResultUrl headUrl +
                // "abc".
                String strUrl = msg.getData().getString("url");
                // On network failure only the network alert shows: the previous result is neither acted on
                // nor reloaded, as in case 22.
                if (strUrl == null || "Failto".equals(strUrl) || strUrl.indexOf("HTTP Error 404") != -1) {
                    activity.showLoadingDialog();
                    activity.loadingDialog.setTitleText("网络状态");
                    activity.loadingDialog.setCanceledOnTouchOutside(false);
                    activity.loadingDialog.setMessageText("网络信号异常，请检测网络连接");
                    activity.loadingDialog.setPositiveButton("确定", new NetworkErrorClickListener(this));
                    break;
                } else {
                    // Limit -1 keeps a trailing empty part: "0," gives ["0", ""], so tagResultUrl
                    // becomes headUrl alone; a string with no comma leaves tagResultUrl at its
                    // earlier value.
                    String[] str = strUrl.split(",", -1);
                    activity.tagResultState = str[0];
                    if (str.length > 1) {
                        activity.tagResultUrl = activity.headUrl + str[1];
                    }
                }
                if (activity.tagResultState != null) {
                    if (activity.tagResultState.equals("0")) {
                        // The sound plays only when voiceState is 1; the player goes to a
                        // TimerTask scheduled 100 ms later on a new Timer thread.
                        if (activity.voiceState == 1) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.pass);
                            System.out.println("开始发声音55");
                            new Timer().schedule(new KeyRejectedPassSoundTask(this, mediaPlayer), 100);
                        }
                    } else if (activity.tagResultState.equals("-8036")) {
                        String sdCardState = Environment.getExternalStorageState();
                        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
                            UpdateManager.showExpiredDialog(activity, activity.startVersion2, true);
                        } else {
                            UpdateManager.showExpiredDialog(activity, activity.startVersion2, false);
                        }
                    } else {
                        if (activity.voiceState == 1) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.fail);
                            System.out.println("开始发声音66");
                            new Timer().schedule(new KeyRejectedFailSoundTask(this, mediaPlayer), 100);
                        }

                    }
                }
                // This runs for every parsed result, including "-8036", so the result page loads
                // even when the expired dialog is shown.
                activity.loadPage(activity.webView, activity.tagResultUrl);
                break;
            case 22:
                activity.dismissProgressDialog();
                // Unlike case 21, the payload key is "data" and the value is trimmed; a null
                // payload skips parsing, and the earlier state and URL are reused below.
                String strUrl2 = msg.getData().getString("data");
                if (strUrl2 != null) {
                    strUrl2 = strUrl2.trim();

                    if ("Failto".equals(strUrl2) || (strUrl2.indexOf("HTTP Error 404") != -1 && strUrl2.length() > 0)) {
                        activity.showLoadingDialog();
                        activity.loadingDialog.setTitleText("网络状态");
                        activity.loadingDialog.setCanceledOnTouchOutside(false);
                        activity.loadingDialog.setMessageText("网络信号异常，请检测网络连接");
                        activity.loadingDialog.setPositiveButton("确定", new NetworkErrorRetryListener(this));
                        // A failure here leaves the switch without reloading, as in case 21.
                        break;
                    } else {
                        String[] str = strUrl2.split(",", -1);
                        activity.tagResultState = str[0];
                        if (str.length > 1) {
                            activity.tagResultUrl = activity.headUrl + str[1];
                        }
                    }

                }
                // Here "-8036" gets neither a sound nor the expired dialog; any other state except
                // "0" plays the fail sound.
                if (activity.tagResultState != null) {
                    if (activity.tagResultState.equals("0")) {
                        if (activity.voiceState == 1) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.pass);
                            System.out.println("开始发声音77");
                            new Timer().schedule(new SerialLookupPassSoundTask(this, mediaPlayer), 100);
                        }
                    } else {
                        if (!activity.tagResultState.equals("-8036")) {
                            if (activity.voiceState == 1) {
                                MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.fail);
                                System.out.println("开始发声音88");
                                new Timer().schedule(new SerialLookupFailSoundTask(this, mediaPlayer), 100);
                            }
                        }
                    }

                }
                activity.loadPage(activity.webView, activity.tagResultUrl);

                break;
            case 30:
                // Hands the activity's version list and version fields to
                // UpdateManager.checkUpdate.
                UpdateManager.checkUpdate(activity, activity.versionList, activity.startVersion2, activity.totalVersion2, false, null);
                break;
            case 31:
                activity.dismissProgressDialog();
                msg.getData().getString("url15693");
                // The failure check reads activity.verifyUrl and uses the same three markers as
                // case 21: null, "Failto", or text containing "HTTP Error 404".
                if (activity.verifyUrl == null || "Failto".equals(activity.verifyUrl) || activity.verifyUrl.indexOf("HTTP Error 404") != -1) {
                    activity.showLoadingDialog();
                    activity.loadingDialog.setTitleText("网络状态");
                    activity.loadingDialog.setCanceledOnTouchOutside(false);
                    activity.loadingDialog.setMessageText("网络信号异常，请检测网络连接");
                    activity.loadingDialog.setPositiveButton("确定", new StrUrlErrorClickListener(this));
                } else {
                    System.out.println("strUrl是多少：" + activity.verifyUrl);
                    activity.loadPage(activity.webView, activity.verifyUrl);
                }
                break;
        }
    }
}
