/*
 * Runs on the UI thread to open WebMtActivity for a server reply from TagReadTask. It stores the
 * reply in the static WebMtActivity.resultUrl before starting the activity, so the new screen can
 * read it, and then dismisses the progress dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;

class OpenWebMtTask implements Runnable {
    final TagReadTask task;
    final String result;

    OpenWebMtTask(TagReadTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        Intent intent3 = new Intent(task.activity.currentActivity, WebMtActivity.class);
        WebMtActivity.resultUrl = result;
        task.activity.startActivity(intent3);
        task.activity.dismissProgressDialog();
    }
}
