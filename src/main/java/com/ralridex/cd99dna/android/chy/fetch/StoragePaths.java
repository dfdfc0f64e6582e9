/*
 * Exposes the external storage root as a constant, read once when the class first loads.
 */
package com.ralridex.cd99dna.android.chy.fetch;

import android.os.Environment;

import java.io.File;

/**
 * 与SD卡中存储路径相关得常量类
 */
public class StoragePaths {
	public static final File rootDir = Environment.getExternalStorageDirectory();//SD卡根目录
}
