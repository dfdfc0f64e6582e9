/*
 * Reports whether the top activity of the first task from getRunningTasks has exactly the given
 * class name; className must be fully qualified, and missing task data gives false.
 */
package com.ralridex.cd99dna.android.chy.video.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断某个 Activity 是否在最前台.
 */
public class ActivityChecker {

	public static boolean isCurrent(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}
}
