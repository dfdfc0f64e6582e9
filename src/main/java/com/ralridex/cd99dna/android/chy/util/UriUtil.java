/*
 * Resolves a picked Uri to a file path: file URIs give their path directly, others are queried for
 * the MediaStore DATA column, and the cursor is closed even when reading throws.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtil {
	/** File path of a picked file: the path of a file:// uri, else the media DATA column of a content:// uri (null if none). */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
