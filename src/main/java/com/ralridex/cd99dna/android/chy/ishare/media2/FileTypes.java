/*
 * Maps lower-cased file extensions to a type code and a MIME type, filled once in the static
 * block. getMimeType takes the extension from a path, while typeOf takes it ready-made and checks
 * for a folder first.
 */
package com.ralridex.cd99dna.android.chy.ishare.media2;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * File kinds by extension. typeOf gives the codes MediaLoader's icon maps use: 1 folder, 2 txt,
 * 3 html, 4 video, 5 music, 6 photo, 7 apk, 8 zip, 9 other, 10 rar, 11 ppt, 12 word, 13 excel, 14 pdf.
 */
public class FileTypes {

	/**
	 * Maps an extension to {Integer code, MIME string}; a repeated extension in put would keep the
	 * last entry.
	 */
	private static final HashMap<String, Object[]> TYPES = new HashMap<String, Object[]>();

	private static void put(int code, String mime, String... exts) {
		for (String ext : exts) {
			TYPES.put(ext, new Object[] { code, mime });
		}
	}

	static {
		put(2, "text/plain", "txt", "log", "xml", "java", "c", "h", "cpp", "prop", "rc", "sh", "conf");
		put(3, "text/html", "html", "htm", "php", "jsp");
		put(4, "video/*", "mp4", "3gp", "avi", "mkv", "mov", "mpeg", "mpg", "rmvb", "wmv", "flv", "m4v");
		put(5, "audio/*", "mp3", "wav", "wma", "ogg", "m4a", "aac", "amr", "flac", "mid", "midi");
		put(6, "image/*", "jpg", "jpeg", "png", "gif", "bmp", "webp");
		put(7, "application/vnd.android.package-archive", "apk");
		put(8, "application/zip", "zip", "gz", "tar", "7z");
		put(10, "application/x-rar-compressed", "rar");
		put(11, "application/vnd.ms-powerpoint", "ppt", "pptx", "pps");
		put(12, "application/msword", "doc", "docx", "wps", "rtf");
		put(13, "application/vnd.ms-excel", "xls", "xlsx", "csv");
		put(14, "application/pdf", "pdf");
	}

	/** MIME type of the file at path by its extension, the any-type wildcard when the extension is not known. */
	public static String getMimeType(String path) {
		Object[] type = TYPES.get(extensionOf(path));
		return type == null ? "*/*" : (String) type[1];
	}

	/** Type code of a file with the extension ext: 1 for a folder, 9 when the extension is not known. */
	public static int typeOf(String ext, File f) {
		// A folder counts as 1 whatever ext is; a null f skips the check.
		if (f != null && f.isDirectory()) {
			return 1;
		}
		// A null ext gives 9; matching ignores case, so "MP4" gives 4.
		Object[] type = ext == null ? null : TYPES.get(ext.toLowerCase(Locale.US));
		return type == null ? 9 : (Integer) type[0];
	}

	private static String extensionOf(String path) {
		String name = new File(path).getName();
		// With no dot the whole name is taken: "/x/README" gives "readme".
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
	}
}
