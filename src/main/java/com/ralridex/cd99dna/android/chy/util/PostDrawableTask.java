/*
 * Delivers a fetched drawable to onLoaded on the handler's thread, after a download or a file
 * read.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.graphics.drawable.Drawable;

     class PostDrawableTask implements Runnable {
        final AsyncImageLoader imageLoader;
        final AsyncImageLoader.ImageCallback callback;
        final Integer position;
        final Drawable drawable;

        PostDrawableTask(AsyncImageLoader imageLoader, AsyncImageLoader.ImageCallback callback, Integer position, Drawable drawable) {
            this.imageLoader = imageLoader;
            this.callback = callback;
            this.position = position;
            this.drawable = drawable;
        }

        @Override
        public void run() {
            // If the loader has stopped running meanwhile, the result is dropped; the drawable may
            // be null when decoding produced nothing.
            if(this.imageLoader.running) {
                this.callback.onLoaded(this.position, this.drawable);
            }

        }
    }
