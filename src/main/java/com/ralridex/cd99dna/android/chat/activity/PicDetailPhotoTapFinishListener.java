/*
 * Photo tap listener for the picture detail screen: a tap on the photo closes PicDetailActivity,
 * and a tap outside the photo does nothing.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class PicDetailPhotoTapFinishListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final PicDetailActivity activity;

    PicDetailPhotoTapFinishListener(PicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }

    /**
     * Left empty, so a tap beside the image keeps the screen open.
     */
    @Override
    public void onOutsidePhotoTap() {

    }

}
