/*
 * Static facade over android.util.Log; every method turns the message into text with
 * String.valueOf, so a null message is logged as the text null.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.util.Log;

/**
 * App-wide logging on android.util.Log. Calls without a tag log under "CD99DNA".
 */
public class Logger {
	private static final String TAG = "CD99DNA";

	/**
	 * log, logWithTag and debug all write at debug level; print and trace write at verbose level,
	 * info and error at their own levels.
	 */
	public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }

	public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

	public static void logWithTag(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

	public static void debug(String msg) { Log.d(TAG, String.valueOf(msg)); }

	public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

	public static void info(String msg) { Log.i(TAG, String.valueOf(msg)); }

	public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }

	public static void print(String msg) { Log.v(TAG, String.valueOf(msg)); }

	public static void printWithTag(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

	public static void trace(String msg) { Log.v(TAG, String.valueOf(msg)); }
}
