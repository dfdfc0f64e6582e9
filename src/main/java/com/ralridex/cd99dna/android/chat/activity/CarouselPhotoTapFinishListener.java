/*
 * Gets the activity through the adapter it is given and finishes it on a photo tap; the tap
 * position x and y plays no part.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * 图片点击关闭监听
 */
class CarouselPhotoTapFinishListener implements OnPhotoTapListener {
    /**
     * Tapping the photo closes the carousel activity, while taps outside the photo are ignored.
     */
    final CarouselPicActivity.PhotoPagerAdapter listener;

    CarouselPhotoTapFinishListener(CarouselPicActivity.PhotoPagerAdapter a) { listener = a; }

    @Override
    public void onPhotoTap(View v, float x, float y) {
        listener.activity.finish();
    }

    @Override
    public void onOutsidePhotoTap() {
        // 点击回调，空实现
    }
}
