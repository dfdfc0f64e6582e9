/*
 * Receives DataLoadTask's result codes for SettingsActivity. On code 1 it closes progressDialog4
 * and passes versionList, latestVersion, storedTotalVersion and loginHandler to
 * UpdateManager.checkUpdate. On code 3 it shows a toast saying the update info could not be
 * fetched, and it ignores any other code.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.update2.UpdateManager;

class UpdateHandler extends Handler {
    final SettingsActivity activity;

    UpdateHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 更新
            case 1:
                System.out.println("coming UPDATE");
                activity.progressDialog4.dismiss();
                UpdateManager.checkUpdate(activity, activity.versionList,
                        activity.latestVersion, activity.storedTotalVersion, true, activity.loginHandler);
                break;

            case 3:
                Toast.makeText(activity, "无法获取升级信息，请检查网络...",
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
