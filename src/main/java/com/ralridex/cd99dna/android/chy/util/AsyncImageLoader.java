/*
 * Loads images off the UI thread for list positions. Decoded drawables are kept in a
 * soft-reference memory map, and, when external storage is mounted, files are also kept under
 * cacheDir. loadImage starts one thread per request running LoadImageTask, which calls
 * loadFromCache. Results reach the ImageCallback through tasks posted to handler, so onLoaded and
 * onFailure run on the thread that built the loader, while onStart runs on the worker thread.
 * Those tasks read the flags and the visible range here to pause or drop work.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 多线程异步加载网络图片，并且使用了内存缓存技术
 */
public class AsyncImageLoader {
	// 声明软引用HashMap对象
	private HashMap<String, SoftReference<Drawable>> cache;

	/**
	 * Shared by all instances; each cached file is named after the last path segment of its URL.
	 */
	public static String cacheDir = Environment.getExternalStorageDirectory()
                                            + "/CD99DNA/adpic/";

	/**
	 * Monitor that LoadImageTask waits on while running is false.
	 */
	Object lock = new Object();
	boolean running = true;
	boolean loadingEnabled = true;
	int firstVisible = 0;
	int lastVisible = 0;
	// 创建Handler对象
	final Handler handler = new Handler();

	/**
	 * 无参构造器，创建缓存的HashMap对象
	 */
	public AsyncImageLoader() {
		// 创建HashMap对象
		cache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * 异步加载图片
	 * @param position		位置
	 * @param url			图片超链接
	 * @param callback		创建的ImageCallback接口的实例对象
	 */
	public void loadImage(final Integer position, final String url,
                          final ImageCallback callback) {
		// 创建线程对象
		Thread task = new Thread(new LoadImageTask(this, url, position, callback));
		// 开启异步线程
		task.start();
	}

	/**
	 * 通过图片超链接从缓存中取出图片，缓存中没有时下载
	 * @param url			图片超链接
	 * @param position		位置
	 * @param callback		创建的ImageCallback接口的实例对象
	 */
	void loadFromCache(final String url, final Integer position,
                       final ImageCallback callback) {
		if (cache.containsKey(url)) { // 判断缓存中是否存在指定的图片
			// The soft reference may have been cleared under memory pressure; a null result falls
			// through to a fresh fetch.
			Drawable drawable = cache.get(url).get(); // 从缓存中取出图片
			if (drawable != null) {
				callback.onStart(position);
				// 通过handler在其所在线程中回调
				handler.post(new ShowDrawableTask(this, callback, position, drawable));
				return;
			}
		}

		try {
			// 获得drawable的对象，通过url即超链接获得drawable对象
			Drawable drawable = fetchDrawable(url);
			// A null drawable skips caching and onStart, yet is still posted to onLoaded.
			if (drawable != null) { // 判断drawable是否有值
				// drawable放入缓存，软引用方法
				cache.put(url, new SoftReference<Drawable>(drawable));
				callback.onStart(position);
			}

			// 通过handler回调加载结果
            handler.post(new PostDrawableTask(this, callback, position, drawable));
		} catch (IOException e) {
            // Only IOException is reported as a failure, and onFailure goes through the handler
            // just like a success.
            handler.post(new ShowFailureTask(this, callback, position));
			e.printStackTrace();
		}
	}

	/**
	 * 通过图片超链接获得drawable对象
	 * @param url			图片的超链接
	 * @return				超链接对应的图片的Drawable对象
	 */
	public static Drawable fetchDrawable(final String url) throws IOException {
		Drawable drawable = null;
		// 判断是否存在SD卡
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {	// 存在SD卡的情况
			String[] aUrls = url.split("/");
			String fileName = aUrls[aUrls.length - 1];
			File file = new File(cacheDir + fileName);
			File fileDir = file.getParentFile();
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			if (!file.exists()) {
				InputStream i = (InputStream) new URL(url).getContent();
				DataInputStream in = new DataInputStream(i);
				// Bytes go to a .tmp sibling first and are renamed only after both streams close,
				// so the final name appears only once a download has finished.
				File tmp = new File(file.getPath() + ".tmp");
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buffer = new byte[1024];
				try {
					while (true) {
						int len = in.read(buffer);
						if (len == -1) {
							break;
						}

						out.write(buffer, 0, len);
					}
				} finally {
					// Closed whether the download ends or breaks off.
					in.close();
					out.close();
				}
				tmp.renameTo(file);
				// Calls itself once the file exists, so decoding goes through the file branch.
				return fetchDrawable(url);
			} else {
				InputStream i = new FileInputStream(file);
				drawable = Drawable.createFromStream(i, "src");
				i.close();
			}
		} else {	// 不存在SD卡的情况
				// Without mounted storage nothing is cached on disk, and every call downloads
				// again.
				InputStream i = (InputStream) new URL(url).getContent();
				drawable = Drawable.createFromStream(i, "src");
				i.close();
		}
		return drawable;
	}

	/**
	 * 回调接口
	 */
	public interface ImageCallback {
		/**
		 * 无错误的情况
		 */
		public void onLoaded(Integer position, Drawable drawable);

		/**
		 * 取得图片后、回调显示之前执行的方法
		 */
		public void onStart(Integer position);

		/**
		 * 网络连接错误情况
		 */
		public void onFailure(Integer position);
	}
}
