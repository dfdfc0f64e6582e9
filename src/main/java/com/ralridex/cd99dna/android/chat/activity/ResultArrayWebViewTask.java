/*
 * Timer task scheduled by DelayedResultArrayRunnable that plays a sound chosen by the result code,
 * then opens WebViewActivity at the third result part and dismisses the progress dialog. The
 * intent carries the activity's version, state and device fields, with the URL under both "url"
 * and "lasturl". It runs on the Timer thread, not on the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.media.MediaPlayer;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.TimerTask;

class ResultArrayWebViewTask extends TimerTask {
    final DelayedResultArrayRunnable owner;

    ResultArrayWebViewTask(DelayedResultArrayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only the exact code "2" plays the pass sound; any other code, including an empty one,
        // plays the fail sound.
        if (owner.code.equals("2")) {
            MediaPlayer mp = MediaPlayer.create(owner.activity.currentActivity, R.raw.pass);
            mp.start();
        } else {
            MediaPlayer mp = MediaPlayer.create(owner.activity.currentActivity, R.raw.fail);
            mp.start();
        }
        // resultParts needs at least three entries; for example, the parts {a, b, u} open u.
        final String url = owner.resultParts[2];
        Logger.info("url " + url);
        Intent intent = new Intent();
        intent.putExtra("startVersion", owner.activity.startVersion);
        intent.putExtra("activityTag", CaptureActivity.TAG);
        intent.putExtra("totalVersion", owner.activity.storedTotalVersion);
        intent.putExtra("websiteState", owner.activity.identifyState);
        intent.putExtra("lasturl", url);
        intent.putExtra("url", url);
        intent.putExtra("tagType", "mifareclassic");
        intent.putExtra("cpuAddress", owner.activity.cpuAddress);
        intent.putExtra("MODEL", owner.activity.model);
        intent.putExtra("tel", owner.activity.phoneNumber);
        intent.putExtra("imei", owner.activity.imei);
        intent.putExtra("simSerialNumber", owner.activity.simSerialNumber);
        intent.setClass(owner.activity.currentActivity, WebViewActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.dismissProgressDialog();
    }
}
