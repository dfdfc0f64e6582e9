/*
 * Dispatches messages for CD99DNAActivity by their what code: 1 shows pending banner JSON, 0 moves
 * the pager to the activity's currentPage, -1 builds the banners and starts auto-scrolling, 20
 * shows a network notice, and 2 may open a DNA info dialog. It reads and writes the activity's
 * fields directly, so schedulerStarted is state shared with the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

import java.util.concurrent.TimeUnit;

class CD99DNAActivityHandler extends Handler {

    final CD99DNAActivity activity;

    CD99DNAActivityHandler(CD99DNAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Banner JSON comes from a static field on the activity, so it must be stored
                // there before code 1 is sent.
                CD99DNAActivity.showBannerData(activity, CD99DNAActivity.pendingJsonArray);
                break;
            case 0:
                activity.bannerPager.setCurrentItem(activity.currentPage);
                break;
            case -1:
                activity.initBannerData();
                activity.buildBanners();
                activity.bannerPager.setVisibility(View.VISIBLE);
                // 轮播定时器只启动一次
                if (!activity.schedulerStarted) {
                    activity.schedulerStarted = true;
                    // AutoScrollTask first runs after 1 second and then every 5 seconds; the flag
                    // keeps a repeated -1 message from scheduling a second, overlapping task.
                    activity.scheduler.scheduleAtFixedRate
                            (activity.new AutoScrollTask(), 1, 5, TimeUnit.SECONDS);
                }
                break;

            case 20:
                Toast.makeText(activity, "暂无法获取网络资源，请查看网络设置",
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Boolean tp = false;
                Bundle b = msg.getData();
                String dialogContext = b.getString("dialogContext");
                // Only the text before the first comma decides: "true,..." in any letter case
                // shows the dialog, while "false,..." or any other text shows nothing.
                tp = Boolean.parseBoolean(dialogContext.split(",")[0]);
                if (tp) {
                    DNAInfoDialog dnaInfoDialog = new DNAInfoDialog(
                            activity, R.style.Theme_dialog, dialogContext);
                    dnaInfoDialog.setCanceledOnTouchOutside(false);
                    dnaInfoDialog.show();
                }
                break;
        }
    }
}
