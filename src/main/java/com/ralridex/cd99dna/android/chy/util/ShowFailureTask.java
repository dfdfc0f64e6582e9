/*
 * Reports a failed download to onFailure on the handler's thread.
 */
package com.ralridex.cd99dna.android.chy.util;

     class ShowFailureTask implements Runnable {
        final AsyncImageLoader imageLoader;
        final AsyncImageLoader.ImageCallback callback;
        final Integer position;

        ShowFailureTask(AsyncImageLoader imageLoader, AsyncImageLoader.ImageCallback callback, Integer position) {
            this.imageLoader = imageLoader;
            this.callback = callback;
            this.position = position;
        }

        @Override
        public void run() {
            // Unlike the success tasks, it does not check running, so failures are reported even
            // while the loader is paused.
            this.callback.onFailure(this.position);
        }
    }
