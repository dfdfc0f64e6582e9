/*
 * loadImage marks the view with its URL, queues a download job on a fixed-size executor, and hands
 * the decoded Bitmap to the main thread through mainHandler, where the mark is compared before the
 * picture is set.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads network pictures into ImageViews on a small pool of threads. Queued tasks run first-in
 * first (FIFO) or newest first (LIFO); the picture is set on the main thread, and only if the
 * view still waits for that URL.
 */
public class ImageLoader {

    public enum TaskOrder { FIFO, LIFO }

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, final TaskOrder order) {
        // The executor hands waiting jobs to its queue through offer, so overriding offer alone
        // picks the order: LIFO pushes at the head, making the most recently requested image the
        // next one fetched.
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable task) {
                return order == TaskOrder.LIFO ? offerFirst(task) : offerLast(task);
            }
        };
        // Core and maximum sizes are equal, so the pool never grows past threadCount; with
        // allowCoreThreadTimeOut even core threads end after 10 s idle, leaving no threads while
        // nothing loads.
        executor = new ThreadPoolExecutor(threadCount, threadCount, 10, TimeUnit.SECONDS, queue);
        executor.allowCoreThreadTimeOut(true);
    }

    public static ImageLoader newInstance(int threadCount, TaskOrder order) {
        return new ImageLoader(threadCount, order);
    }

    public void loadImage(final String url, final ImageView imageView) {
        // Setting the tag before queueing lets a later call for the same view replace the URL the
        // result is checked against.
        imageView.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download, or data decodeStream cannot decode, leaves the view
                // untouched.
                if (bitmap == null)
                    return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag()))
                            imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
