/*
 * Delivers a drawable found in the memory cache to onLoaded on the handler's thread.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.graphics.drawable.Drawable;

    class ShowDrawableTask implements Runnable {
        final AsyncImageLoader imageLoader;
        final AsyncImageLoader.ImageCallback callback;
        final Integer position;
        final Drawable drawable;

        ShowDrawableTask(AsyncImageLoader imageLoader, AsyncImageLoader.ImageCallback callback, Integer position, Drawable drawable) {
            this.imageLoader = imageLoader;
            this.callback = callback;
            this.position = position;
            this.drawable = drawable;
        }

        @Override
        public void run() {
            // Skipped when the loader is not running; when posted from loadFromCache, the drawable
            // has already been checked to be non-null.
            if(this.imageLoader.running) {
                this.callback.onLoaded(this.position, this.drawable);
            }

        }
    }
