/*
 * Handler that, on any message, refreshes AppState.tagCount from whichever tag list
 * AppState.useAltTags selects. It asks the activity to update its tag list only when the count is
 * positive. The message contents are ignored, and exceptions are logged and swallowed, so a
 * failure stays inside handleMessage.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.daltavel.uhf.protocol.AppState;

class TagCheckHandler extends Handler {
    final IntelligentControlActivity activity;

    TagCheckHandler(IntelligentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void handleMessage(Message msg) {
        // 根据标志从对应的列表中取得数据数量
        try {
            if (AppState.useAltTags) {
                AppState.tagCount = AppState.altTags.size();
            } else {
                AppState.tagCount = AppState.tags.size();
            }

            // 如果有数据，就进行处理
            if (AppState.tagCount > 0) {
                // Runs only when tagCount exceeds zero, so an empty list leaves the displayed list
                // as it was.
                activity.updateTagList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }

    }
}
