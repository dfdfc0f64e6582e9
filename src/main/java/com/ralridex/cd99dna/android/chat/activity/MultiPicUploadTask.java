/*
 * Runnable that sends url with params and files through HttpClient2 and, on success, logs the
 * reply and clears PictureAdapter.selectedPictures. Any exception sends message what 0 to the
 * activity's uhfHandler instead and leaves the selection unchanged.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;

import java.util.Map;

class MultiPicUploadTask implements Runnable {

    final IntelligentControlActivity activity;
    final String url;
    final  Map params;
    final  Map files;

    MultiPicUploadTask(IntelligentControlActivity activity, String url, Map params, Map files) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.files = files;
    }

    @Override
    public void run() {
        try {
            String result = HttpClient2.post(url, params, files);
            Logger.info("result = " + result);
            // Clearing happens only after post returns, so a failed upload keeps the selected
            // pictures.
            PictureAdapter.selectedPictures.clear();
            Logger.info("MultiPicAdapter.mSelectedImage.size = " + PictureAdapter.selectedPictures.size());
        } catch (Exception e) {
            e.printStackTrace();
            Message message = activity.uhfHandler.obtainMessage();
            message.what = 0;
            activity.uhfHandler.sendMessage(message);
        }
    }

}
