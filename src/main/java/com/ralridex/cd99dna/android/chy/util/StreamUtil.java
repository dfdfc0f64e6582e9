/*
 * Runs a blocking HttpClient2 POST on a fresh thread and reports through HttpCallback on that same
 * thread.
 */
package com.ralridex.cd99dna.android.chy.util;

import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class StreamUtil {

	public interface HttpCallback {
		void onSuccess(String result);

		void onFailure(Exception e);
	}

	/** POSTs the form (multipart when files are given) on a new thread; the callback runs on that thread. */
	public static void postForm(final String url, final Map<String, String> params, final Map<String, File> files,
			final HttpCallback callback) {
		new Thread(() -> {
			String result;
			try {
				result = HttpClient2.post(url, params, files);
			} catch (IOException e) {
				callback.onFailure(e);
				return;
			}
			// Only IOException reaches onFailure; any other exception from post ends the thread
			// with neither callback called.
			callback.onSuccess(result);
		}).start();
	}
}
