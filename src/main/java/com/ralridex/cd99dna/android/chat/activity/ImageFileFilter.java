/*
 * Accepts a directory entry only if its name ends in .jpg, .jpeg or .png, ignoring case, so
 * "IMG.JPG" passes and "notes.txt" does not.
 */
package com.ralridex.cd99dna.android.chat.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只留下 jpg/jpeg/png 图片文件.
 */
class ImageFileFilter implements FilenameFilter {

	final Object owner;

	ImageFileFilter(Object owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String filename) {
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
