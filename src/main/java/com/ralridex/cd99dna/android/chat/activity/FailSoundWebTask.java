/*
 * Timer task, scheduled by DelayedFailTask, that plays the fail sound, trims the stored URL and
 * opens WebViewActivity with it. The activity's versions, identify state and device details go
 * along as extras, and the progress dialog is dismissed last.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.media.MediaPlayer;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.TimerTask;

class FailSoundWebTask extends TimerTask {
    final DelayedFailTask parent;

    FailSoundWebTask(DelayedFailTask delayedFailTask) {
        this.parent = delayedFailTask;
    }

    @Override
    public void run() {
        MediaPlayer.create(parent.activity.currentActivity, R.raw.fail).start();
        // Drops the first two characters and the last one, so "ab/x/y;" becomes "/x/y"; the URL
        // needs at least two characters or substring throws.
        String lasturl = parent.url.substring(2, parent.url.length() - 1);
        Logger.debug("url " + lasturl);
        Intent intent = new Intent();
        intent.putExtra("startVersion", parent.activity.startVersion);
        intent.putExtra("activityTag", CaptureActivity.TAG);
        intent.putExtra("totalVersion", parent.activity.storedTotalVersion);
        intent.putExtra("websiteState", parent.activity.identifyState);
        // The same trimmed URL is sent under both "lasturl" and "url".
        intent.putExtra("lasturl", lasturl);
        intent.putExtra("url", lasturl);
        intent.putExtra("tagType", "mifareclassic");
        intent.putExtra("cpuAddress", parent.activity.cpuAddress);
        intent.putExtra("MODEL", parent.activity.model);
        intent.putExtra("tel", parent.activity.phoneNumber);
        intent.putExtra("imei", parent.activity.imei);
        intent.putExtra("simSerialNumber", parent.activity.simSerialNumber);
        intent.setClass(parent.activity.currentActivity, WebViewActivity.class);
        parent.activity.startActivity(intent);
        parent.activity.dismissProgressDialog();
    }
}
