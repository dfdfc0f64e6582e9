/*
 * Image-loader callback that always applies the loaded drawable through setBackgroundDrawable,
 * with no API-level check.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralridex.cd99dna.android.chy.util.AsyncImageLoader;

class DrawableBackgroundCallback implements AsyncImageLoader.ImageCallback {
    final ClassicMarketingActivity activity;
    final ImageView imageView;

    DrawableBackgroundCallback(ClassicMarketingActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }
    /**
     * The position argument is ignored, and start and failure events are left as no-ops.
     */
    @Override
    public void onLoaded(Integer position, Drawable drawable) {
        imageView.setBackgroundDrawable(drawable);
    }

    @Override
    public void onStart(Integer position) {

    }

    @Override
    public void onFailure(Integer position) {

    }
}
