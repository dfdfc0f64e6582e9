package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class PhotoTapFinishListener2 implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final PicDetailActivity activity;

    PhotoTapFinishListener2(PicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }

    @Override
    public void onOutsidePhotoTap() {

    }

}
