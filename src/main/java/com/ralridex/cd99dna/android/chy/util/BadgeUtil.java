/*
 * Publishes the launcher badge count; init must run once before updateBadge, since updateBadge
 * reads the static context and names set there.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge: keeps the unread count in prefs "badge" and announces it with the
 * BADGE_COUNT_UPDATE broadcast that badge-aware launchers listen for.
 */
public class BadgeUtil {
	private static String packageName;
	private static String launcherClass;
	private static Context context;

	public static void init(String packageName, String launcherClass, Context context) {
		BadgeUtil.packageName = packageName;
		BadgeUtil.launcherClass = launcherClass;
		// Keeping the application context means the static field never holds on to an activity.
		BadgeUtil.context = context.getApplicationContext();
	}

	public static void updateBadge(int count) {
		// apply writes the count asynchronously, so the broadcast can go out before the value
		// reaches disk.
		context.getSharedPreferences("badge", Context.MODE_PRIVATE).edit().putInt("count", count).apply();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", packageName);
		intent.putExtra("badge_count_class_name", launcherClass);
		context.sendBroadcast(intent);
	}
}
