/*
 * Sets a loaded drawable as an ImageView's background, picking the setter the running Android
 * version supports.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.ralridex.cd99dna.android.chy.util.AsyncImageLoader;

class BackgroundImageCallback implements AsyncImageLoader.ImageCallback {
    final ClassicMarketingActivity activity;
    final ImageView imageView;

    BackgroundImageCallback(ClassicMarketingActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(Integer position, Drawable drawable) {
        // setBackground only exists from API 16 (Jelly Bean), so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackgroundDrawable(drawable);
        } else
            imageView.setBackground(drawable);
    }

    /**
     * The start and failure callbacks do nothing, so a failed load keeps whatever background the
     * view already had.
     */
    @Override
    public void onStart(Integer position) {

    }

    @Override
    public void onFailure(Integer position) {

    }
}
