/*
 * Uploads the pictures chosen on SalesPromotionActivity by posting the given parameters and files
 * to the given address. On success it logs the reply and empties the static
 * PictureAdapter.selectedPictures list shared across the app. On any exception it leaves the
 * selection as it is and sends code 0 to handler11. The raw-typed maps are passed to
 * HttpClient2.post as given.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.Map;

class PicUploadTask implements Runnable

{

    final SalesPromotionActivity activity;

    final String url;

    final Map params;

    final Map files;

    PicUploadTask(SalesPromotionActivity pActivity, String pUrl, Map pParams, Map pFiles) {

        this.activity = pActivity;

        this.url = pUrl;

        this.params = pParams;

        this.files = pFiles;



    }



    @Override
    public void run() {

        try {

            // The reply body is not parsed, so any post that returns without throwing counts as
            // success; success sends no message.
            String result = HttpClient2.post(url, params, files);

            Logger.debug(activity.logTag, "result = " + result);

            // 上传完成，清空已选图片

            PictureAdapter.selectedPictures.clear();

            Logger.debug(activity.logTag, "MultiPicAdapter.mSelectedImage.size = "

                    + PictureAdapter.selectedPictures.size());

        } catch (Exception e) {



            e.printStackTrace();

            // obtainMessage returns a pooled Message that already targets handler11.
            Message msg = activity.handler11.obtainMessage();

            msg.what = 0;

            activity.handler11.sendMessage(msg);

        }

    }

}
