/*
 * Timer task scheduled by DelayedUrlRunnable that turns a quoted, prefixed result string into a
 * URL and plays a sound chosen by its prefix. It then opens WebViewActivity with that URL plus the
 * activity's version, state and device fields, and dismisses the progress dialog. It runs on the
 * Timer thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.media.MediaPlayer;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.TimerTask;

class ResultWebViewTask extends TimerTask {
    final DelayedUrlRunnable owner;

    ResultWebViewTask(DelayedUrlRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The raw string starts with a quote and a status digit. A "1" prefix plays the pass sound
        // and a "3" prefix plays the fail sound; any other digit plays nothing but still opens the
        // page.
        if (owner.url.startsWith("\"1")) {
            MediaPlayer mp = MediaPlayer.create(owner.activity.currentActivity, R.raw.pass);
            mp.start();
        }
        if (owner.url.startsWith("\"3")) {
            MediaPlayer mp = MediaPlayer.create(owner.activity.currentActivity, R.raw.fail);
            mp.start();
        }
        // Strip the two-character prefix and the trailing quote
        final String url = owner.url.substring(2, owner.url.length() - 1);
        // For example, the raw text made of a quote, 1, abc and a quote has length 6, so
        // substring(2, 5) yields abc; the raw text needs at least three characters.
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
