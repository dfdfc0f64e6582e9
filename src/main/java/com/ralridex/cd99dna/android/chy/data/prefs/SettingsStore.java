/*
 * Reads two version values from the private prefs file "data" and joins them with a comma. It
 * falls back to the installed version name and 0 when nothing is stored.
 */
package com.ralridex.cd99dna.android.chy.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The app's version settings kept in prefs "data" by the update screens.
 */
public class SettingsStore {
	private final Context context;

	public SettingsStore(Context context) {
		this.context = context;
	}

	/**
	 * "totalVersion,mediVersion": the stored total version (the installed version name until one is
	 * stored) and the stored intermediate version code (0 until stored).
	 */
	public String getSettings() {
		// Prefs are read fresh on each call.
		SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		String installed = "";
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: a stored "2.1" and 3 give "2.1,3".
		return prefs.getString("totalVersion", installed) + "," + prefs.getInt("mediVersion", 0);
	}
}
