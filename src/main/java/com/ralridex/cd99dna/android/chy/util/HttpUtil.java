/*
 * Network helpers over HttpClient2 and URL streams: text GETs, run inline or on a throwaway
 * thread, and file downloads that all go through one private download routine returning the saved
 * path or null.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

/**
 * GET requests for text and downloads of media files.
 */
public class HttpUtil {

	public interface Callback {
		void onResult(String result);
	}

	/** GETs url with params on a new thread and hands the reply text (null on failure) to callback on that thread. */
	public static void getAsync(final String url, final Map<String, String> params, final Callback callback) {
		// The callback runs on the worker thread, so callers must post any UI work themselves.
		new Thread(() -> callback.onResult(fetchText(url, params))).start();
	}

	/** GETs url with params as query; the reply text, or null on failure. */
	public static String fetchText(String url, Map<String, String> params) {
		try {
			return HttpClient2.get(url, params);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Saves the picture at url as files/MainDefPicture, which the home screen shows; true on success. */
	public static boolean downloadDefaultPicture(Context context, String url) {
		File tmp = new File(context.getFilesDir(), "MainDefPicture.tmp");
		// Downloading to a .tmp file and renaming only after success means a failed or
		// half-finished download never takes the MainDefPicture name.
		return download(url, tmp) != null && tmp.renameTo(new File(context.getFilesDir(), "MainDefPicture"));
	}

	/** Saves a chat voice file under the app's external "voice" folder; its path, or "" on failure. */
	public static String downloadVoiceFile(Context context, String url) {
		return downloadInto(context.getExternalFilesDir("voice"), url);
	}

	/** Saves a chat video file under the app's external "video" folder; its path, or "" on failure. */
	public static String downloadVideoFile(Context context, String url) {
		return downloadInto(context.getExternalFilesDir("video"), url);
	}

	private static String downloadInto(File dir, String url) {
		// The file name is the URL's last path segment, e.g. ".../media/a1.amr" is saved as a1.amr
		// in dir.
		String path = download(url, new File(dir, url.substring(url.lastIndexOf('/') + 1)));
		return path == null ? "" : path;
	}

	private static String download(String url, File file) {
		try {
			// Creates the target folder first, since FileOutputStream fails when it is missing.
			file.getParentFile().mkdirs();
			try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read returns -1; try-with-resources closes both
				// streams even when a read or write throws.
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
