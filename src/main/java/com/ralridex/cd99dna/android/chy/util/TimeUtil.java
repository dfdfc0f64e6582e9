/*
 * Formats the current moment in the device's default time zone with 24-hour hours, making a new
 * SimpleDateFormat per call because that class is not thread-safe.
 */
package com.ralridex.cd99dna.android.chy.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/** Current time as "yyyy-MM-dd HH:mm:ss", the format chat rows store in CreateTime. */
	public static String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Current time as "yyyyMMddHHmmss", used in file names. */
	public static String getCompactTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
