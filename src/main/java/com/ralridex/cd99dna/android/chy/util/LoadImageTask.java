/*
 * Worker body for one image request: it waits while the loader is paused, then loads through
 * loadFromCache if the loader is running with loading enabled.
 */
package com.ralridex.cd99dna.android.chy.util;

    class LoadImageTask implements Runnable {
        final AsyncImageLoader imageLoader;
        final String url;
        final Integer position;
        final AsyncImageLoader.ImageCallback callback;

        LoadImageTask(AsyncImageLoader imageLoader, String url, Integer position, AsyncImageLoader.ImageCallback callback) {
            this.imageLoader = imageLoader;
            this.url = url;
            this.position = position;
            this.callback = callback;
        }

        @Override
        public void run() {
            // 加载暂停时等待lock被唤醒
            if(!this.imageLoader.running) {
                // Blocks until another thread calls notify on the lock; an interrupt just ends the
                // wait early.
                synchronized(this.imageLoader.lock) {
                    try {
                        this.imageLoader.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // running is read again because it may have changed during the wait; if it is still
            // false, the request is dropped without any callback.
            if(this.imageLoader.running && this.imageLoader.loadingEnabled) {
                this.imageLoader.loadFromCache(this.url, this.position, this.callback);
            }

            if(this.imageLoader.running && this.position <= this.imageLoader.lastVisible && this.position >= this.imageLoader.firstVisible) {
                this.imageLoader.loadFromCache(this.url, this.position, this.callback);
            }

        }
    }
