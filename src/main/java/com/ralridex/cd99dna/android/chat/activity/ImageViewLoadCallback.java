/*
 * AsyncImageLoader callback that puts a loaded drawable into the ImageView it was built with.
 * viewId is ignored, so one instance serves only that view. Start and failure do nothing, so the
 * view keeps whatever image it had.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.ralridex.cd99dna.android.chy.util.AsyncImageLoader;

class ImageViewLoadCallback implements AsyncImageLoader.ImageCallback {
    final CD99DNAActivity activity;
    final ImageView imageView;

    ImageViewLoadCallback(CD99DNAActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(Integer viewId, Drawable imageDrawable) {
        final int sdk = Build.VERSION.SDK_INT;

        imageView.setImageDrawable(imageDrawable);
    }

    @Override
    public void onFailure(Integer viewId) {
    }

    @Override
    public void onStart(Integer viewId) {
    }
}
