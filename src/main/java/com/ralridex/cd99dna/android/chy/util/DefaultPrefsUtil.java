/*
 * Reads and writes boolean flags in the app's default SharedPreferences file, the one
 * PreferenceManager shares with preference screens.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressLint("CommitPrefEdits")
public class DefaultPrefsUtil {
	/**
	 * 取得默认提交的共享数据文件中对应的key所对应的boolean型数据
	 * @return	返回默认提交的共享数据文件中对应的key所对应的boolean型数据
	 */
	public static boolean getBoolean2(Context context,String key,boolean defaultValue){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean res=sp.getBoolean(key, defaultValue);
		return res;
	}
	
	/**
	 * 将Boolean类型的值保存到默认提交的共享数据文件中
	 * @param value	 布尔型的值
	 * @return		布尔型的状态
	 */
	public static boolean putBoolean(Context context,String key,boolean value){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded, and this method passes that result on.
		return editor.commit();
	}
}
