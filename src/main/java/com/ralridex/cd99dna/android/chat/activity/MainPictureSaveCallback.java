/*
 * Callback that, when a new main picture name arrives, downloads it and records it in the
 * MainPicture shared preferences. An empty result and a name equal to the previous one are both
 * ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Context;
import android.text.TextUtils;

import com.ralridex.cd99dna.android.chy.util.HttpUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;

class MainPictureSaveCallback implements HttpUtil.Callback {
    final DNAMainEntry entry;
    final String previousPicture;

    MainPictureSaveCallback(DNAMainEntry entry, String previousPicture) {
        this.entry = entry;
        this.previousPicture = previousPicture;
    }

    @Override
    public void onResult(String result) {
        Logger.debug("result = " + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.equals(previousPicture))
            return;

        // The new name is saved under MainDefPic only when the download succeeds. A failed
        // download therefore leaves the old name stored, and the same result is treated as new on
        // the next call.
        if (HttpUtil.downloadDefaultPicture(entry, result)) {
            entry.getSharedPreferences("MainPicture", Context.MODE_PRIVATE).edit().putString("MainDefPic", result).apply();
        }
    }
}
